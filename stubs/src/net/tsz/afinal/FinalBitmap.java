/* Stand-in for afinal's FinalBitmap: fetches an image over HttpURLConnection on worker threads,
 * decodes it and sets it on the view on the main looper (loading image first, fail image on error),
 * with a small memory cache. One per process. */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	private static FinalBitmap instance;

	private int threadSize = 3;
	private ExecutorService pool = Executors.newFixedThreadPool(threadSize,
			FinalHttp.daemonThreads("FinalBitmap"));
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** 每个 View 正在等待的图片，列表复用 View 时旧的结果不再显示 */
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private int loadingRes;
	private Bitmap loadingBitmap;
	private int failRes;
	private int maxWidth;
	private int maxHeight;
	private String diskCachePath;
	private int diskCacheSize;

	private FinalBitmap() {
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	public FinalBitmap configBitmapLoadThreadSize(int size) {
		if (size > 0 && size != threadSize) {
			threadSize = size;
			pool.shutdown();
			pool = Executors.newFixedThreadPool(size, FinalHttp.daemonThreads("FinalBitmap"));
		}
		return this;
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingRes = resId;
		loadingBitmap = null;
		return this;
	}

	public FinalBitmap configLoadingImage(Bitmap bitmap) {
		loadingBitmap = bitmap;
		loadingRes = 0;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		failRes = resId;
		return this;
	}

	public FinalBitmap configDiskCacheSize(int size) {
		diskCacheSize = size;
		return this;
	}

	public FinalBitmap configDiskCachePath(String path) {
		diskCachePath = path;
		return this;
	}

	public FinalBitmap configMemoryCacheSize(int size) {
		if (size > 0) {
			memoryCache.resize(size);
		}
		return this;
	}

	public FinalBitmap configBitmapMaxWidth(int width) {
		maxWidth = width;
		return this;
	}

	public FinalBitmap configBitmapMaxHeight(int height) {
		maxHeight = height;
		return this;
	}

	public void display(View view, String uri) {
		display(view, uri, maxWidth, maxHeight);
	}

	public void display(final View view, final String uri, final int width, final int height) {
		if (view == null) {
			return;
		}
		final int failId = failRes;
		if (TextUtils.isEmpty(uri)) {
			pending.remove(view);
			showResource(view, failId);
			return;
		}
		final String key = uri + "#" + width + "x" + height;
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			pending.remove(view);
			show(view, cached);
			return;
		}
		pending.put(view, key);
		if (loadingBitmap != null) {
			show(view, loadingBitmap);
		} else {
			showResource(view, loadingRes);
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = decode(fetch(uri), width, height);
				} catch (IOException e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							memoryCache.put(key, result);
						}
						if (!key.equals(pending.get(view))) {
							return;
						}
						pending.remove(view);
						if (result != null) {
							show(view, result);
						} else {
							showResource(view, failId);
						}
					}
				});
			}
		});
	}

	private static byte[] fetch(String uri) throws IOException {
		HttpURLConnection conn = FinalHttp.open(uri);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + uri);
			}
			return FinalHttp.readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/** 按宽高缩小取样；宽或高为 0 时不限该方向 */
	private static Bitmap decode(byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		while ((width > 0 || height > 0)
				&& (width <= 0 || options.outWidth / (sample * 2) >= width)
				&& (height <= 0 || options.outHeight / (sample * 2) >= height)) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	private static void showResource(View view, int resId) {
		if (resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}
}
