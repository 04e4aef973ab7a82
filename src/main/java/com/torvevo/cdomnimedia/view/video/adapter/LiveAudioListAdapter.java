/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.torvevo.cdomnimedia.view.video.adapter;

public class LiveAudioListAdapter {
}
