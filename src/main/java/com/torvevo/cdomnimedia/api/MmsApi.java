/*
 * Declares an empty public class with no fields or methods.
 */
package com.torvevo.cdomnimedia.api;

public class MmsApi {

}
