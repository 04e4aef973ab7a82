/*
 * Shows two grids of channel cells, five to a row: the user's own channels and the remaining ones,
 * both built from ChannelManager lists. Touching a cell's image button starts an 800 ms daemon
 * timer. If the finger is still down when it fires, the timer thread posts a message to
 * DragTimerHandler on the main thread, which vibrates, sets isDraging and starts a platform drag
 * of the whole cell; releasing earlier opens the channel through ClickHandler. Only the mine grid
 * listens for drag events. A drop inside it reorders channels by the drop cell, while an own
 * channel whose drag ends without a drop there is deleted if editable. After each change both
 * grids are rebuilt from the manager.
 */
package com.torvevo.cdomnimedia.view.channel;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.HomeMainChannel;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.channel.handler.ClickHandler;
import com.torvevo.cdomnimedia.view.channel.manager.ChannelManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ChannelMainFragment extends BaseFragment implements View.OnTouchListener, View.OnDragListener {
    // UI element
    private ScrollView scrollView;
    private RelativeLayout mineLayout;
    private RelativeLayout electLayout;

    // dragging element
    private HomeMainChannel dragingChannel;
    private View dragingView;
    private ChannelManager mgr;
    /**
     * Set by the handler when the long-press timer fires and cleared by stopDraging; onTouch reads
     * it to tell a tap from a drag.
     */
    private boolean isDraging = false;//是否正在拖动
    /**
     * True while a drag that began on an own channel has not been dropped on the mine grid;
     * ACTION_DRAG_ENDED deletes the channel only if it is still true.
     */
    private boolean deleteing = false;
    private Timer timer;
    private DragTimerTask dragTimerTask;
    private DragTimerHandler dragTimerHandler;// 用于改变UI
    private Vibrator vibrator;
    /**
     * Kept so cell widths can be derived from the parent container's width.
     */
    private ViewGroup container;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle savedInstanceState) {
        container = viewGroup;
        View view = layoutInflater.inflate(R.layout.fragment_channel_main,
                null);
        scrollView = (ScrollView) view
                .findViewById(R.id.channel_main_scrollview);
        mineLayout = (RelativeLayout) view
                .findViewById(R.id.channel_main_mine_relativelayout);
        electLayout = (RelativeLayout) view
                .findViewById(R.id.channel_main_elect_relativelayout);

        mgr = new ChannelManager(layoutInflater, getActivity());

        displayChannelView();

        // init vibrator animation
        vibrator = (Vibrator) (getActivity()
                .getSystemService(Context.VIBRATOR_SERVICE));
        // init timer
        timer = new Timer(true);
        dragTimerHandler = new DragTimerHandler();

        // add listener
        mineLayout.setOnDragListener(this);
        return view;
    }

    /*******
     * - 显示频道布局
     */
    private void displayChannelView() {
        // Any exception from building either grid is printed and swallowed, so a failure in the
        // mine list also skips the other list.
        try {
            // mine list UI
            addChannelView(mgr.getMineList(), mineLayout);
            // elect list UI
            addChannelView(mgr.getElectList(), electLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 向副布局添加频道控件
    private void addChannelView(ArrayList<View> list,
                                RelativeLayout relativeLayout) {
        relativeLayout.removeAllViews();
        // Only the non-mine grid gets this initial height: one row high when it has items, zero
        // when empty so it takes no space. The per-cell method below overwrites the height as
        // cells are added.
        if (relativeLayout.getId() != mineLayout.getId()) {
            ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
            params.height = (int) (list != null && list.size() != 0 ? getResources()
                    .getDimension(R.dimen.channel_main_row_height) : 0);
            relativeLayout.setLayoutParams(params);
        }

        // The loop needs a non-null list even though the height test above allows null. onTouch
        // reads the channel from the image button's tag and drags the button's parent, so the
        // listener goes on the button inside each cell.
        for (int index = 0; index < list.size(); index++) {
            addChannelView(list.get(index), relativeLayout);
            list.get(index).findViewById(R.id.channel_item_imagebutton)
                    .setOnTouchListener(this);

        }
    }

    // 布局控件母板的方法
    private void addChannelView(View view, RelativeLayout relativeLayout) {
        // Position is derived from the count including the view being added. With 7 children
        // already, childNum is 8, row = 1 + 1 = 2, top = (7/5)*(h+15) = h+15 and left =
        // (7%5)*blockWidth = 2*blockWidth.
        int childNum = relativeLayout.getChildCount() + 1;

        int col = 5;
        int row = childNum / col + (childNum % col > 0 ? 1 : 0);
        row = row == 0 ? 1 : row;

        // The grid grows to hold every row, at row*(rowHeight+10)+10 pixels.
        relativeLayout.getLayoutParams().height = (int) (row * (getResources()
                .getDimension(R.dimen.channel_main_row_height) + 10) + 10);

        // Five equal columns share the container width less 10 pixels; a width of 1090 gives 216
        // pixels per cell.
        int blockWidth = (container.getWidth() - 10) / 5;
        int blockHeight = (int) relativeLayout.getResources().getDimension(
                R.dimen.channel_main_row_height);

        int top = ((childNum - 1) / col) * (blockHeight + 15);
        int left = ((childNum - 1) % col) * blockWidth;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                blockWidth, blockHeight);
        lp.topMargin = top;
        lp.leftMargin = left;
        relativeLayout.addView(view, lp);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // check action to do
        dragingChannel = (HomeMainChannel) view.getTag();
        // Views without a HomeMainChannel tag are not handled, and the event passes on to other
        // handlers.
        if (dragingChannel == null) {
            return false;
        }
        // Stops the ScrollView from taking the gesture while this cell's press is being timed.
        scrollView.requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("ChannelMainFragment ACTION_DOWN");
                dragingView = (View) view.getParent();
                // start timer for long click to change config
                dragTimerTask = new DragTimerTask();
                // Each press creates a fresh daemon Timer for its own task, so this press's timer
                // is separate from the one created in onCreateView.
                timer = new Timer(true);
                timer.schedule(dragTimerTask, 800);
                break;
            // Once dragging, the scroll view stays blocked; before that, a move hands the gesture
            // back so the list can scroll.
            case MotionEvent.ACTION_MOVE:
                // scrollview
                scrollView.requestDisallowInterceptTouchEvent(isDraging);
                break;
            case MotionEvent.ACTION_UP:
                System.out.println("ChannelMainFragment ACTION_UP");

                //如果是单击才跳转
                if (!isDraging) {
                    //启动下一个界面
                    ClickHandler.openChannel(dragingChannel, getActivity());
                }
                //停止拖动动画

                stopDraging();
                break;
            case MotionEvent.ACTION_CANCEL:
                System.out.println("ChannelMainFragment ACTION_CANCEL");
                stopDraging();
                break;
            default:
                break;
        }
        return true;
    }

    private void stopDraging() {
        System.out.println("ChannelMainFragment stopDraging");
        // Cancelling the pending task stops a drag from starting after an early release; resetting
        // isDraging makes the next press start as a tap.
        if (dragTimerTask != null) {
            dragTimerTask.cancel();
        }
        isDraging = false;
    }

    private void startDraging() {
        // 开启拖放流动
        if (dragingView == null) {
            // Without a pressed cell there is nothing to drag, so the press is treated as ended.
            stopDraging();
        } else {
            // The payload is a plain text label; the drop handling checks only its MIME type, not
            // its content.
            ClipData.Item item = new ClipData.Item("channel");
            //创建剪切数据，包括标签，元数据，ClipData.Item和在item中提供的ClipData.
            ClipData dragData = new ClipData("channel",
                    new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},
                    item);
            //背影
            View.DragShadowBuilder dragBuildler = new View.DragShadowBuilder(
                    dragingView);
            dragingView.startDrag(dragData,//要拖动的数据
                    dragBuildler,//如何构建拖阴影
                    null,//是一个额外的未使用
                    0);//0不是其他的选择
            // The original cell is hidden during the drag; ACTION_DRAG_ENDED shows it again unless
            // the channel was deleted or the grids were rebuilt.
            dragingView.setVisibility(View.GONE);
            // Scrolls to the top so the mine grid, highlighted next, is in view as a drop target.
            scrollView.setScrollY(0);
            mineLayout.setBackgroundColor(getResources().getColor(
                    R.color.blue2));
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent evt) {
        switch (evt.getAction()) {
            // STARTED falls through to ENTERED, so a drag of a channel that already has a positive
            // mineSort is marked for deletion. Returning true keeps the mine grid receiving later
            // events for this drag.
            case DragEvent.ACTION_DRAG_STARTED:
                // is delete?
            case DragEvent.ACTION_DRAG_ENTERED:
                if (dragingChannel != null && dragingChannel.getMineSort() > 0) {
                    deleteing = true;
                }
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                return true;
            // Dropping on the mine grid cancels the pending deletion and turns the drop into a
            // reorder, or an add at the drop position.
            case DragEvent.ACTION_DROP:
                deleteing = false;
                // sorting mine
                if (evt.getClipDescription() != null
                        && evt.getClipDescription().hasMimeType(
                        ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    sortMine(evt.getX(), evt.getY());
                    // refresh UI
                    displayChannelView();
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                System.out.println("ChannelMainFragment ACTION_DRAG_ENDED");
                // deleteing is still true only when the own channel was not dropped on the mine
                // grid. Fixed channels, with editable other than 1, are restored and a toast says
                // they cannot be removed.
                if (dragingChannel.getMineSort() > 0 && deleteing) {
                    // related property is draggable ?
                    if (dragingChannel.getEditable() == 1) {
                        mgr.deleteMine(dragingChannel);
                        // refresh UI
                        displayChannelView();
                    } else {
                        dragingView.setVisibility(View.VISIBLE);
                        showToast("该频道为固定频道，不可删除");
                    }
                } else {
                    dragingView.setVisibility(View.VISIBLE);
                }
                deleteing = false;
                // Clears the highlight set by startDraging.
                mineLayout.setBackgroundColor(getResources().getColor(
                        R.color.gray_ebebeb));
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                return false;
            default:
                break;
        }
        return false;
    }

    // 频道排序,在无序数组排序，有序数组添加，动态调整频道顺序，添加到数组里和数据库中,分别是当前排序和添加到指定排序，和排序改变频道数组
    private void sortMine(float x, float y) {

        // A channel from the other grid, which has a negative mineSort, is first appended to the
        // end of the mine list.
        if (dragingChannel.getMineSort() < 0) {
            dragingChannel.setMineSort(mineLayout.getChildCount() + 1);
            mgr.getMyList().add(dragingChannel);
        }
        int childNum = mineLayout.getChildCount();
        int col = 5;
        int row = childNum / col + (childNum % col > 0 ? 1 : 0);
        row = row == 0 ? 1 : row;

        // Hit cells are as wide as the cells addChannelView lays out: (width-10)/5.
        int blockWidth = (container.getWidth() - 10) / 5;
        int blockHeight = (int) mineLayout.getResources().getDimension(
                R.dimen.channel_main_row_height);

        int myAim = dragingChannel.getMineSort();
        // Hit test over every cell of the occupied rows, using the same top offsets as
        // addChannelView, with x and y relative to the mine grid. A drop outside all cells leaves
        // myAim at the current position.
        for (int i = 0; i < col * row; i++) {
            int top = (i / col) * (blockHeight + 15);
            int left = (i % col) * blockWidth;
            int right = left + blockWidth;
            int bottom = top + blockHeight;
            if (y >= top && y <= bottom && x >= left && x <= right) {
                myAim = i + 1;
            }
        }
        // Channels between the old and new position shift one step to close the gap. Moving from 2
        // to 5, sorts 3, 4 and 5 become 2, 3 and 4; moving from 5 to 2, sorts 2, 3 and 4 become 3,
        // 4 and 5. The dragged channel is skipped by comparing type.
        for (int i = 0; i < mgr.getMyList().size(); i++) {
            HomeMainChannel channel = mgr.getMyList().get(i);
            if (channel.getType() != dragingChannel.getType()) {
                if (channel.getMineSort() <= myAim
                        && channel.getMineSort() > dragingChannel.getMineSort()) {
                    channel.setMineSort(channel.getMineSort() - 1);
                }
                if (channel.getMineSort() >= myAim
                        && channel.getMineSort() < dragingChannel.getMineSort()) {
                    channel.setMineSort(channel.getMineSort() + 1);
                }
            }
        }
        dragingChannel.setMineSort(myAim);
        // save mine list
        mgr.addToMine(mgr.getMyList());
    }

    // 过了0.8秒后如果没有松开手指启动拖动
    @SuppressLint("HandlerLeak")
    class DragTimerHandler extends Handler {
        /**
         * Runs on the thread that created the handler, the main thread in onCreateView, so
         * vibrating and startDraging may touch views; the message's contents are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            if (null != vibrator) {
                //震动时间
                vibrator.vibrate(100);
            }
            isDraging = true;

            startDraging();
        }
    }

    // 计时结束后通知主线程开始拖动
    class DragTimerTask extends TimerTask {
        /**
         * Runs on the Timer's background thread, so it only posts a message instead of touching
         * views.
         */
        @Override
        public void run() {
            System.out.println("ChannelMainFragment DragTimeTask");
            Message msg = new Message();
            msg.what = 1;
            dragTimerHandler.sendMessage(msg);
        }
    }
}
