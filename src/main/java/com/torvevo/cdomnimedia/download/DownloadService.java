/*
 * Downloads a content's stream to a file under external storage, one task at a time on a single
 * worker thread. New tasks are saved through DownloadDao and kept in an in-memory list of
 * unfinished tasks. Each one passes through WAITING, LOADING and then FINISHED, ERROR or PAUSED.
 * Each state change is written to the dao and announced to the listener on the main thread.
 * Resuming restarts the HTTP stream and skips bytes already written, using startPos.
 */
package com.torvevo.cdomnimedia.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.utils.Constants;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载服务(由MainActivity创建并持有): 把节目的播放流下载到外部存储的Constants.DOWNLOAD_LOCAL_URL目录,
 * 一次下载一个, 其余等待; 每个任务记录在DownloadDao中, 可暂停和继续。
 */
public class DownloadService {
	private DownloadDao dao;
	/**
	 * A single worker thread means queued tasks run strictly in submission order and stay WAITING
	 * until their turn.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private Handler handler = new Handler(Looper.getMainLooper());
	/** 未完成的任务, 界面显示的就是这些对象 */
	private List<DownloadInfo> infos;
	private OnDownloadListener listener;

	/**
	 * 任务状态或进度变化时在主线程回调
	 */
	public interface OnDownloadListener {
		void onDownloadChanged(DownloadInfo info);
	}

	public DownloadService(Context context) {
		dao = DownloadDao.getInstance(context);
		// A copy-on-write list lets the worker remove finished tasks while the main thread
		// iterates.
		infos = new CopyOnWriteArrayList<DownloadInfo>(dao.getInfos(false));
		// 上次退出时没下完的任务显示为暂停, 由用户继续
		for (DownloadInfo info : infos) {
			// Error rows keep their state so the failure stays visible. Rows left as WAITING or
			// LOADING by an exit become PAUSED and are written back.
			if (info.getState() != DownloadInfo.STATE_ERROR) {
				info.setState(DownloadInfo.STATE_PAUSED);
				dao.updateInfo(info);
			}
		}
	}

	public void setOnDownloadListener(OnDownloadListener listener) {
		this.listener = listener;
	}

	public List<DownloadInfo> getDownloadingInfos() {
		// Returns a snapshot, so later additions or removals do not affect a list the caller is
		// iterating.
		return new ArrayList<DownloadInfo>(infos);
	}

	/**
	 * 下载content的第index个播放流的downLoadUrl; 同一地址已有记录时不再下载
	 */
	public void loadNewsRadio(Content content, int index) {
		// The content must have a stream list with an entry at index, otherwise this throws before
		// anything is saved.
		String url = content.getStreamList().get(index).getDownloadURL();
		// An address already recorded, finished or not, is skipped, so the same stream is never
		// stored twice.
		if (TextUtils.isEmpty(url) || !dao.hasNoInfo(url)) {
			return;
		}
		DownloadInfo info = new DownloadInfo();
		info.setUrl(url);
		info.setName(content.getTitle());
		info.setpImgUrl(content.getImg_url());
		info.setState(DownloadInfo.STATE_WAITING);
		// 文件名取地址的路径, 同一地址只下载一次, 所以不会重名
		info.setLocalPath(Environment.getExternalStorageDirectory().getPath() + Constants.DOWNLOAD_LOCAL_URL
				+ Uri.parse(url).getPath().substring(1).replace('/', '_'));
		// saveInfo must run before start, because it assigns the row id that every later
		// updateInfo matches on.
		dao.saveInfo(info);
		infos.add(info);
		start(info);
	}

	/**
	 * 开始或继续(从已收到的字节处接着下)
	 */
	public void start(DownloadInfo info) {
		// WAITING is set before queuing so the worker's first check passes. A pause that arrives
		// before the worker starts the task makes the task return without connecting.
		setState(info, DownloadInfo.STATE_WAITING);
		executor.execute(new DownloadTask(info));
	}

	public void pause(DownloadInfo info) {
		// Only the state changes here. A running worker sees it at its next loop check, stops
		// reading and saves the position it reached.
		setState(info, DownloadInfo.STATE_PAUSED);
	}

	private void setState(DownloadInfo info, int state) {
		info.setState(state);
		dao.updateInfo(info);
		// A finished task leaves the in-memory list but keeps its row, which getInfos(true)
		// returns.
		if (state == DownloadInfo.STATE_FINISHED) {
			infos.remove(info);
		}
		notifyChanged(info);
	}

	private void notifyChanged(final DownloadInfo info) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The listener is read when the posted runnable runs, so a listener set after the
				// change still receives it.
				if (listener != null) {
					listener.onDownloadChanged(info);
				}
			}
		});
	}

	class DownloadTask implements Runnable {
		private DownloadInfo info;

		DownloadTask(DownloadInfo info) {
			this.info = info;
		}

		@Override
		public void run() {
			// 等待期间被暂停, 或同一任务已被另一次继续下完
			if (info.getState() != DownloadInfo.STATE_WAITING) {
				return;
			}
			setState(info, DownloadInfo.STATE_LOADING);
			RandomAccessFile file = null;
			try {
				// No Range header is sent, so each resume fetches the stream from byte 0 again and
				// discards the part already on disk.
				HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
				InputStream in = conn.getInputStream();
				// getContentLength returns -1 when the length is unknown, and the end check below
				// then falls back to the byte count.
				info.setEndPos(conn.getContentLength());
				File local = new File(info.getLocalPath());
				local.getParentFile().mkdirs();
				file = new RandomAccessFile(local, "rw");
				long received = 0;
				byte[] buffer = new byte[8192];
				int n;
				int percent = -1;
				// The state is checked before every read, so a pause stops the loop after at most
				// one more 8192-byte buffer.
				while (info.getState() == DownloadInfo.STATE_LOADING && (n = in.read(buffer)) != -1) {
					// 继续时跳过已写入文件的部分
					if (received + n > info.getStartPos()) {
						// Resuming at startPos 10000 with received 8192 and n 8192 gives skip
						// 1808. The loop seeks to 10000, writes 6384 bytes and sets startPos to
						// 16384. Buffers wholly below startPos are skipped entirely.
						int skip = (int) Math.max(0, info.getStartPos() - received);
						file.seek(received + skip);
						file.write(buffer, skip, n - skip);
						info.setStartPos(received + n);
					}
					received += n;
					// The listener is notified only when the whole percentage changes, so a
					// download of known length posts at most about 101 updates. A download of
					// unknown length stays at 0 and posts once.
					if (info.getProgress() != percent) {
						percent = info.getProgress();
						notifyChanged(info);
					}
				}
				in.close();
				if (info.getState() == DownloadInfo.STATE_LOADING) {
					// 没有长度头时以收到的为准; 不足长度即断开算出错
					if (info.getEndPos() <= 0) {
						// For example, 52,000 bytes received with no length header make endPos
						// 52,000, so the task finishes.
						info.setEndPos(info.getStartPos());
					}
					setState(info, info.getStartPos() == info.getEndPos() ? DownloadInfo.STATE_FINISHED
							: DownloadInfo.STATE_ERROR);
				} else {
					// Paused partway: the reached startPos is saved so a later start resumes from
					// it.
					dao.updateInfo(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any network or file failure marks the task as ERROR and keeps the bytes already
				// written. A later start can resume from the recorded startPos.
				setState(info, DownloadInfo.STATE_ERROR);
			} finally {
				try {
					if (file != null) {
						file.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
