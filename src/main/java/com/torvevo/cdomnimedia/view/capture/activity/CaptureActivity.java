/*
 * Scans QR codes from camera preview frames, one frame at a time. onResume opens the camera and
 * posts requestFrame. Each frame arrives in onPreviewFrame, which decodes it in a DecodeTask off
 * the main thread. Decoded text opens ResultActivity and closes this screen; a frame with no code
 * schedules the next request after FRAME_INTERVAL, so only one frame is handled at a time. onPause
 * stops the loop and frees the camera.
 */
package com.torvevo.cdomnimedia.view.capture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;

import stubcamera.FileCamera;

/**
 * 二维码扫描: 取相机预览帧, 用zxing解码, 解出后打开ResultActivity("result")。
 * 没解出时隔一会儿再取下一帧。
 */
public class CaptureActivity extends BasePopActivity implements FileCamera.PreviewCallback {

	/** 两次取帧之间的间隔(毫秒) */
	private static final long FRAME_INTERVAL = 500;

	private FileCamera camera;
	private Handler handler = new Handler();
	private DecodeTask decodeTask;

	private Runnable requestFrame = new Runnable() {
		@Override
		public void run() {
			// camera is null after onPause, so a request that still runs late does nothing.
			if (camera != null) {
				camera.requestPreviewFrame(CaptureActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findView();
		init();
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("扫一扫");
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = FileCamera.open();
		camera.startPreview();
		handler.post(requestFrame);
	}

	@Override
	protected void onPause() {
		// Pending requests are removed and the decode is cancelled before the camera is released,
		// so the loop cannot ask a released camera for another frame.
		handler.removeCallbacks(requestFrame);
		if (decodeTask != null) {
			decodeTask.cancel();
		}
		camera.release();
		camera = null;
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, int width, int height) {
		decodeTask = new DecodeTask(data, width, height);
		decodeTask.execute();
	}

	class DecodeTask extends MyAsyncTask {
		private byte[] data;
		private int width, height;
		private String text;

		DecodeTask(byte[] data, int width, int height) {
			this.data = data;
			this.width = width;
			this.height = height;
		}

		@Override
		protected Object doInBackground() {
			try {
				// The crop area is the whole frame (left 0, top 0, full width and height), and the
				// image is not mirrored.
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width,
						height, 0, 0, width, height, false);
				text = new QRCodeReader().decode(
						new BinaryBitmap(new HybridBinarizer(source))).getText();
			} catch (Exception e) {
				// 这一帧里没有可识别的二维码
				text = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (text != null) {
				Intent intent = new Intent(CaptureActivity.this, ResultActivity.class);
				intent.putExtra("result", text);
				startActivity(intent);
				finish();
			} else {
				// With 500 ms between requests, frames with no code are tried at most about twice
				// a second.
				handler.postDelayed(requestFrame, FRAME_INTERVAL);
			}
		}
	}
}
