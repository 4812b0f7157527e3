/* Stand-in for the payment service PayActivity hands an order to: a billing service is not rebuilt
 * here, so every payment answers unpaid and the order stays unpaid on the server. */
package pay;

import android.content.Context;

public class PayService {
	public static final String PAID = "paid";
	public static final String UNPAID = "unpaid";

	public PayService(Context context) {
	}

	/** Hands the order to the payment service and answers its state: always UNPAID here. */
	public String pay(String subject, String body, String price, String orderId) {
		return UNPAID;
	}
}
