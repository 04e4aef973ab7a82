/*
 * Shows a swipeable gallery of images for one item id and gallery type. onCreateView reads the id
 * and type arguments and starts ImageListTask, which calls the ZSLS_imageList web service off the
 * UI thread and parses the XML reply into imageList. On success with a non-empty list,
 * initImageViews builds one ImageView per image, tagged with its URL, and attaches ImageAdapter to
 * the pager, which loads each image when its page is created. Page changes refresh the caption and
 * the position counter through showImageInfo.
 */
package com.torvevo.cdomnimedia.view.house;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Image;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.utils.SAXParserUtils;
import com.torvevo.cdomnimedia.utils.TaskResult;
import com.torvevo.cdomnimedia.utils.WebServiceUtils;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.house.xml.ImageListXmlHandler;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, ImageLoaderInterface {
	public final static String EXTRA_ID = "id";
	public final static String EXTRA_TYPE = "type";

	public final static int TYPE_IMAGE_GENERAL = 1;
	public final static int TYPE_IMAGE_MODEL_HOUSES = 2;

	private ViewPager pager;

	private String id;
	/**
	 * Defaults to general images, but onCreateView overwrites it with the argument, and getInt
	 * gives 0 when EXTRA_TYPE is absent.
	 */
	private int type = TYPE_IMAGE_GENERAL;
	/**
	 * Numeric form of id, sent as the SID element of the request.
	 */
	private int sid;

	private ProgressBar progressBar;
	/**
	 * Filled by the background task and null until it succeeds; imageViews is kept index-aligned
	 * with it.
	 */
	private List<Image> imageList;
	private List<ImageView> imageViews;
	private ImageAdapter adapter;

	private TextView introText;
	private TextView numText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.house_image_fragment, null);

		introText = (TextView) v.findViewById(R.id.intro_text);
		numText = (TextView) v.findViewById(R.id.image_number);
		pager = (ViewPager) v.findViewById(R.id.image_pager);
		progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
		pager.setOnPageChangeListener(this);

		id = getArguments().getString(EXTRA_ID);
		type = getArguments().getInt(EXTRA_TYPE);
		// id must be a decimal integer string; Integer.valueOf throws NumberFormatException for
		// null or other text, before the task is started.
		sid = Integer.valueOf(id);
		new ImageListTask().execute();

		return v;
	}

	class ImageListTask extends AsyncTask<Void, Void, TaskResult> {

		@Override
		protected TaskResult doInBackground(Void... params) {
			TaskResult result;
			try {
				// Any exception from the call or the parse is caught below and turned into FAILED,
				// so onPostExecute runs in every case.
				String xml = WebServiceUtils.invoke("ZSLS_imageList",
						"<SHINYV><SID>" + sid + "</SID>" + "<TYPE>" + type
								+ "</TYPE></SHINYV>");
				ImageListXmlHandler imageXmlHandler = new ImageListXmlHandler();
				SAXParserUtils.parser(imageXmlHandler, xml);
				imageList = imageXmlHandler.getImageList();
				result = TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			// Runs on the UI thread, so views can be touched here; the spinner is hidden whatever
			// the result.
			progressBar.setVisibility(View.GONE);
			switch (result) {
			case OK:
				// A null or empty list still counts as OK; a toast is shown and the pager is left
				// without an adapter.
				if (imageList != null && imageList.size() > 0) {
					initImageViews();
				} else {
					showToast("图集内没有图片");
				}
				break;
			case FAILED:
				showToast("图集加载失败");
				break;
			default:
				break;
			}
			super.onPostExecute(result);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initImageViews() {
		try {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			imageViews = new ArrayList<ImageView>();
			// One view per image so the adapter can hand them out by position; the URL tag marks
			// which image a view belongs to.
			for (int i = 0; i < imageList.size(); i++) {
				Image image = imageList.get(i);
				ImageView imageView = (ImageView) inflater.inflate(
						R.layout.image, null);
				imageView.setTag(image.getUrl());
				imageViews.add(imageView);
			}

			// Fills the caption and counter for the first page so they are set before any swipe.
			showImageInfo(0);

			adapter = new ImageAdapter();
			pager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageList != null ? imageList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object instance) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough.
			return view == instance;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Starts loading the image into the view already made for this position, then adds
			// that view to the pager.
			imageLoader.displayImage(imageList.get(position).getUrl(),
					imageViews.get(position), options);
			container.addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Clearing the bitmap drops the view's hold on the image while the page is off screen;
			// instantiateItem loads it again if the page comes back.
			imageViews.get(position).setImageBitmap(null);
			container.removeView(imageViews.get(position));
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		showImageInfo(position);
	}

	private void showImageInfo(int position) {
		// Out-of-range positions are ignored. Example: position 2 in a list of 5 shows the third
		// image's intro and the counter 3/5.
		if (imageList != null && imageList.size() > position) {
			Image image = imageList.get(position);
			introText.setText(image.getIntro());
			numText.setText(String.valueOf(position + 1) + "/"
					+ imageList.size());
		}

	}

}
