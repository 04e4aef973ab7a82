/*
 * Stand-in for the device camera of the QR scanner. Its preview frames come from a picture file
 * (PNG or JPEG) named by the system property "stubcamera.frame", handed on as the luminance (Y)
 * plane that a camera preview delivers. With no readable file, frames are blank. makeFrame writes
 * such a file: a QR code of the given text, drawn with zxing's encoder.
 */
package stubcamera;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

public class FileCamera {

	public static final String FRAME_PROPERTY = "stubcamera.frame";

	/** Blank frame size when there is no file */
	private static final int BLANK_SIZE = 64;

	public interface PreviewCallback {
		void onPreviewFrame(byte[] data, int width, int height);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean previewing;

	public static FileCamera open() {
		return new FileCamera();
	}

	public void startPreview() {
		previewing = true;
	}

	public void release() {
		previewing = false;
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Delivers one frame to the callback on the main thread, as a camera does, while previewing.
	 */
	public void requestPreviewFrame(final PreviewCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int width = BLANK_SIZE, height = BLANK_SIZE;
				byte[] data = new byte[width * height];
				try {
					String path = System.getProperty(FRAME_PROPERTY);
					BufferedImage img = path == null ? null : ImageIO.read(new File(path));
					if (img != null) {
						width = img.getWidth();
						height = img.getHeight();
						data = new byte[width * height];
						for (int y = 0; y < height; y++) {
							for (int x = 0; x < width; x++) {
								int rgb = img.getRGB(x, y);
								data[y * width + x] = (byte) ((((rgb >> 16) & 0xff) * 299
										+ ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final byte[] frame = data;
				final int w = width, h = height;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (previewing) {
							callback.onPreviewFrame(frame, w, h);
						}
					}
				});
			}
		}, "FileCamera").start();
	}

	/** Writes a QR code of text as a PNG file and returns it. */
	public static File makeFrame(String text, File file) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		BufferedImage img = new BufferedImage(matrix.getWidth(), matrix.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				img.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
			}
		}
		ImageIO.write(img, "png", file);
		return file;
	}
}
