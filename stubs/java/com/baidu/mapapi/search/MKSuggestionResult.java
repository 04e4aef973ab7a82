// Stand-in for the Baidu Map SDK's MKSuggestionResult: the route search stand-in never produces one;
// it exists for the MKSearchListener callback that names it.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
