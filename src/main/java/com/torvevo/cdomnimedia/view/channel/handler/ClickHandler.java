/*
 * Starts the screen for a tapped channel, chosen by its type. Several types share an activity and
 * are told apart by an int "type" extra: NewsMainActivity gets 1 or 2, and GovernmentActivity gets
 * 4, 2 or 3. The checks are independent if statements, so a later match would replace an earlier
 * intent. A type matching none of them, or a null channel, starts nothing.
 */
package com.torvevo.cdomnimedia.view.channel.handler;

import android.content.Context;
import android.content.Intent;

import com.torvevo.cdomnimedia.bean.HomeMainChannel;
import com.torvevo.cdomnimedia.view.baoliao.BaoliaoMainActivity;
import com.torvevo.cdomnimedia.view.capture.activity.CaptureActivity;
import com.torvevo.cdomnimedia.view.gallery.GalleryMainActivity;
import com.torvevo.cdomnimedia.view.government.GovernmentActivity;
import com.torvevo.cdomnimedia.view.news.NewsMainActivity;
import com.torvevo.cdomnimedia.view.topic.TopicMainActivity;
import com.torvevo.cdomnimedia.view.user.MySettingActivity;
import com.torvevo.cdomnimedia.view.video.AudioLiveActivity;
import com.torvevo.cdomnimedia.view.video.BroadcastMainActivity;
import com.torvevo.cdomnimedia.view.video.zhengdang.ZhengDangMainActivity;
import com.torvevo.cdomnimedia.view.vote.VoteMainActivity;

public class ClickHandler {
    /******
     * - 频道点击
     */
    public static void openChannel(HomeMainChannel channel, Context context) {
        if (channel != null) {
            // Stays null unless one of the type checks below matches.
            Intent intent = null;
            //交通新闻
            if (channel.getType() == HomeMainChannel.NEWS) {
                // The extra value 1 here and 2 for CHANGDEQUXIAN below distinguish the two
                // channels that share NewsMainActivity.
                intent = new Intent(context, NewsMainActivity.class);
                intent.putExtra("type", 1);
            }
            if (channel.getType() == HomeMainChannel.GALLERY) {
                intent = new Intent(context, GalleryMainActivity.class);
            }
            //交通爆料
            if (channel.getType() == HomeMainChannel.BAOLIAO) {
                intent = new Intent(context, BaoliaoMainActivity.class);
            }
            //我的
            if (channel.getType() == HomeMainChannel.CONF) {

                intent = new Intent(context, MySettingActivity.class);
            }
            //电台直播
            if (channel.getType() == HomeMainChannel.BROADCAST) {
                intent = new Intent(context, AudioLiveActivity.class);
            }
            //电台通道跳转
            if (channel.getType() == HomeMainChannel.TV) {
                intent = new Intent(context, BroadcastMainActivity.class);
            }
            //跳转政务发布
            if (channel.getType() == HomeMainChannel.GOVERNMENT) {
                intent = new Intent(context, GovernmentActivity.class);
                // GOVERNMENT, YUMMY and SHOPPING all open GovernmentActivity, passing 4, 2 and 3
                // respectively.
                intent.putExtra("type", 4);
            }
            //调查
            if (channel.getType() == HomeMainChannel.NOTE) {
                intent = new Intent(context, VoteMainActivity.class);
            }
            //扫码
            if (channel.getType() == HomeMainChannel.CAPTURE) {
                intent = new Intent(context, CaptureActivity.class);
            }
            //专题
            if (channel.getType() == HomeMainChannel.TOPIC) {
                intent = new Intent(context, TopicMainActivity.class);
            }
            if (channel.getType() == HomeMainChannel.COLUMN) {
                // COLUMN opens ZhengDangMainActivity with no extras.
                intent = new Intent(context, ZhengDangMainActivity.class);
            }
            //政策
            if (channel.getType() == HomeMainChannel.YUMMY) {
                intent = new Intent(context, GovernmentActivity.class);
                intent.putExtra("type", 2);
            }
          //  时政
            if (channel.getType()==HomeMainChannel.SHOPPING)
            {
                intent = new Intent(context, GovernmentActivity.class);
                intent.putExtra("type", 3);
            }
            if (channel.getType()==HomeMainChannel.CHANGDEQUXIAN) {
                intent = new Intent(context, NewsMainActivity.class);
                intent.putExtra("type", 2);
            }
            // The activity is launched through the context given by the caller, which
            // ChannelMainFragment supplies as its hosting activity.
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }
}
