/*
 * Adds content to the browsing history only when HistoryService finds no record under its id, so
 * repeat views add nothing; errors are printed, not thrown.
 */
package com.torvevo.cdomnimedia.utils;

import android.content.Context;

import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.database.HistoryService;

/**
 * 记录浏览历史: 未记录过的内容写入hisrecord
 */
public class IsLookedUtil {

	public static void isLookedStatus(Content content, Context context) {
		if (content == null) {
			return;
		}
		HistoryService historyService = new HistoryService(context);
		try {
			if (historyService.getCountByNewsId(content.getId()) == 0) {
				historyService.insert(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
