/* Stand-in for the Baidu search SDK's WalkingRouteResult: the stand-in search never walks. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
