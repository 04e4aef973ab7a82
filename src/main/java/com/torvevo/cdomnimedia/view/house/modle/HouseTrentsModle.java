/*
 * Groups the nested ALBUM holder, which exposes an album name and an image address through
 * getters.
 */
package com.torvevo.cdomnimedia.view.house.modle;

/**
 * 楼盘动态的相册 (TrentsAdpter)
 */
public class HouseTrentsModle {

	public static class ALBUM {
		private String albumname;
		private String image;

		public String getAlbumname() {
			return albumname;
		}

		public String getImage() {
			return image;
		}
	}
}
