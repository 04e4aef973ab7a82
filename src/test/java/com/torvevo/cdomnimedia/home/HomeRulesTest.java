/*
 * Checks the data rules under the home feed against the stub server started by the base class, and
 * against Robolectric's database and StrictMode. The tests cover parsing the home JSON, cursors on
 * the channel table, reuse of adapter rows, routing of the "more" click, GET and form POST through
 * HttpUtils, and the favourite and history tables looked up by integer id. Each test builds its
 * own objects and depends on no other test.
 */
package com.torvevo.cdomnimedia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;

import com.torvevo.cdomnimedia.AppTests;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.HomeMainSection;
import com.torvevo.cdomnimedia.database.ContentService;
import com.torvevo.cdomnimedia.database.HistoryService;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.Parameters;
import com.torvevo.cdomnimedia.view.channel.handler.ChannelHandler;
import com.torvevo.cdomnimedia.view.baoliao.BaoliaoMainActivity;
import com.torvevo.cdomnimedia.view.home.adapter.HomeSectionMoreListAdapter;
import com.torvevo.cdomnimedia.view.home.handler.ClickHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the home feed rests on: the home parsers, HttpUtils, the tables the services read, section rows and "more". */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest extends AppTests {

	/**
	 * The home service endpoint; the action parameter picks which answer the stub server returns.
	 */
	private static final String HOME = "http://www.news-portal.example/api/appservices.php";

	@Test
	public void homeParsersReadTheServersAnswerAndDropBadOnes() {
		// The same fixed answer feeds both parsers, so the counts below depend on the stub's data.
		String json = CisApi.getHomeMainData(null);
		ArrayList<HomeMainSection> sections = JsonParser.parseHomeMainSectionList(json);
		assertEquals(5, sections.size());
		assertEquals(1, sections.get(0).getItemType());
		assertEquals(3, sections.get(0).getContentList().size());
		// the last section is the report placeholder that the adapter's last row stands for
		assertEquals(-100, sections.get(4).getAssociatedId());
		assertEquals(5, JsonParser.parseHomeMainRecommendedList(json).size());

		// Both a null body and an empty content_lists give null rather than an empty list, so
		// callers have to check for null.
		assertNull(JsonParser.parseHomeMainSectionList(null));
		assertNull(JsonParser.parseHomeMainSectionList("{\"code\":1,\"content_lists\":[]}"));
		// one item without its img_url drops every section
		int sectionsAt = json.indexOf("content_lists");
		// replaceFirst renames only the first img_url after the content_lists key, so the part
		// before it stays intact and the null comes from the section parser alone.
		assertNull(JsonParser.parseHomeMainSectionList(json.substring(0, sectionsAt)
				+ json.substring(sectionsAt).replaceFirst("\"img_url\"", "\"img\"")));
		// Unlike the section parser, the recommended parser answers malformed input with an empty
		// list, not null.
		assertTrue(JsonParser.parseHomeMainRecommendedList("not json").isEmpty());
	}

	@Test
	public void channelReadsCloseTheirCursors() {
		List<String> leaks = new ArrayList<String>();
		// The penalty listener runs each report directly and adds its message to leaks.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyListener(Runnable::run, v -> leaks.add(String.valueOf(v.getMessage()))).build());
		try {
			// Both reads run with leak detection on; their results are discarded, because only
			// cursors they leave open matter here.
			ChannelHandler.getMineChannelList();
			ChannelHandler.getUnregistedChannelList();
			// a cursor left open is reported when it is finalized
			for (int i = 0; i < 3; i++) {
				System.gc();
				System.runFinalization();
			}
		} finally {
			// Reset in finally, so a failure here does not leave leak detection on for later
			// tests.
			StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		}
		// Only reports that name the channelInfo table count, so leaks from other code in the same
		// VM do not fail this test.
		leaks.removeIf(leak -> !leak.contains("channelInfo"));
		assertTrue(leaks.toString(), leaks.isEmpty());
	}

	@Test
	public void sectionMoreNewsRowHidesAnEmptyPictureAndAReusedRowShowsOne() {
		// the server's local news: items 0 and 1 have a picture, item 2 an empty img_url
		HomeMainSection news = JsonParser.parseHomeMainSectionList(CisApi.getHomeMainData(null)).get(0);
		HomeSectionMoreListAdapter rows = new HomeSectionMoreListAdapter(news,
				LayoutInflater.from(RuntimeEnvironment.getApplication()));
		// Row 2 is built fresh with its image hidden; row 0 then reuses that same view as
		// convertView, so the check shows the image is made visible again on reuse.
		View row = rows.getView(2, null, null);
		assertFalse(visible(row.findViewById(R.id.home_list_news_item_imageview)));
		assertTrue(visible(rows.getView(0, row, null).findViewById(R.id.home_list_news_item_imageview)));
	}

	@Test
	public void tipOffSectionOpensTheTipOffListWhateverItsStyle() {
		HomeMainSection section = new HomeMainSection();
		// The id alone decides the target: with item type 1, the style of the local news section,
		// showMore still opens BaoliaoMainActivity.
		section.setAssociatedId(-100);
		section.setItemType(1);
		// A bare Activity is enough as the context, since only the started intent is checked.
		ClickHandler.showMore(section, Robolectric.buildActivity(Activity.class).get());
		assertOpens(BaoliaoMainActivity.class, next());
	}

	@Test
	public void httpUtilsSendsGetAndPostParametersAndGivesNullOnFailure() {
		Parameters params = new Parameters();
		params.add("action", "homepage_recommend");
		params.add("recommend_num", 2);
		// recommend_num 2 gives exactly two items, which shows the query parameters reach the
		// server.
		String get = HttpUtils.requestGet(HOME, params, null);
		assertEquals(2, JsonParser.parseHomeMainRecommendedList(get).size());

		params = new Parameters();
		params.add("action", "homepage_recommend");
		params.add("recommend_num", 1);
		// A null-valued parameter does not break the form body; the request still returns one
		// item.
		params.add("empty", (String) null);
		assertEquals(1, JsonParser.parseHomeMainRecommendedList(HttpUtils.sendFormData(HOME, params)).size());

		// An unknown action and a closed local port both give null rather than an exception.
		assertNull(HttpUtils.requestGet(HOME + "?action=no_such_action"));
		assertNull(HttpUtils.requestGet("http://127.0.0.1:1/closed"));
	}

	@Test
	public void tablesServeTheServicesLookupsByIntegerId() throws Exception {
		Content content = new Content();
		// Content holds the id as a string, but the services look it up as an int, so "15" has to
		// be found by 15.
		content.setId("15");
		content.setTitle("收藏的新闻");
		content.setType(1);
		ContentService favourites = new ContentService(RuntimeEnvironment.getApplication());
		favourites.insert(content);
		assertEquals(1, favourites.getCountByNewsId(15));
		assertEquals("收藏的新闻", favourites.queryByContentID(15).getTitle());
		assertEquals(1, favourites.queryByListContentByType(1).size());

		// History keeps section_id, and the lookup by 15 returns it as 7.
		content.setSection_id(7);
		HistoryService history = new HistoryService(RuntimeEnvironment.getApplication());
		history.insert(content);
		assertEquals(1, history.getCountByNewsId(15));
		assertEquals(7, history.queryByContentID(15).getSection_id());
		// A different id counts zero, so the count is filtered by id and not by the number of rows
		// in the table.
		assertEquals(0, history.getCountByNewsId(16));
	}
}
