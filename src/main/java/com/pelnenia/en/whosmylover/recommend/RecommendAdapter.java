/*
 * Binds RecommendData items to list rows, each showing a title, a description and a thumbnail
 * image. The constructor configures the shared Universal Image Loader singleton, and getView
 * reuses row views through a ViewHolder kept in each view's tag. The item list is held by
 * reference and swapped with setArrayList, after which the owner must call notifyDataSetChanged.
 */
package com.pelnenia.en.whosmylover.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenia.en.whosmylover.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {

	/**
	 * May be null until setArrayList runs; getCount guards against that, but getItem and getView
	 * assume a list is present.
	 */
	private ArrayList<RecommendData> rItemList;
	private Context rContext;
	private LayoutInflater rInflater;
	private ImageLoader imageLoader;

	public RecommendAdapter(Context context, ArrayList<RecommendData> itemList) {
		rContext = context;
		rInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rItemList = itemList;
		imageLoader = ImageLoader.getInstance();
		// Lower thread priority keeps image work behind the UI, MD5 names the disk cache files,
		// and LIFO loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.writeDebugLogs()
		.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rItemList != null ? rItemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return rItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	public class ViewHolder {
		public ImageView thumb_nail;
		public TextView title_txt;
		public TextView description_txt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled view is reused only if it carries the marker id set below; otherwise a fresh
		// row is inflated.
		if (convertView == null || convertView.getId() != R.layout._recommend_row) {

			convertView = rInflater.inflate(R.layout._recommend_row, null);
			// The layout resource id serves as a marker that this view was inflated here and holds
			// a ViewHolder tag.
			convertView.setId(R.layout._recommend_row);

			holder = new ViewHolder();
			holder.thumb_nail = (ImageView) convertView.findViewById(R.id.thumb_nail);
			holder.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			holder.description_txt = (TextView) convertView.findViewById(R.id.description_txt);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Caches each image in memory and on disk, and applies EXIF orientation.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();

		// When the name is the placeholder, the TextView is cleared.
		if(!rItemList.get(position).getAppName().equalsIgnoreCase("No Information")){
			holder.title_txt.setText(rItemList.get(position).getAppName());
		}else{
			holder.title_txt.setText("");
		}
		if(!rItemList.get(position).getAppDescpt().equalsIgnoreCase("No Information")){
			holder.description_txt.setText(rItemList.get(position).getAppDescpt());

		}else{
			holder.description_txt.setText("");
		}
		// A thumbnail is loaded only when its URL is non-empty and is not the placeholder; else a
		// pending load is cancelled and the image cleared. The placeholder check ignores case.
		if((!rItemList.get(position).getThumbNail().equalsIgnoreCase("no information")) && rItemList.get(position).getThumbNail()!=null&&rItemList.get(position).getThumbNail().length()!=0){

			imageLoader.displayImage(rItemList.get(position).getThumbNail(), holder.thumb_nail, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				}
			});
		}else{
			// A recycled row may still have a load pending for an earlier item, so that load is
			// cancelled before the image is cleared.
			imageLoader.cancelDisplayTask(holder.thumb_nail);
			holder.thumb_nail.setImageDrawable(null);
		}
		return convertView;

	}

	/**
	 * Only swaps the reference; rows update after notifyDataSetChanged.
	 */
	public void setArrayList(ArrayList<RecommendData> arrays){
		this.rItemList = arrays;
	}
}
