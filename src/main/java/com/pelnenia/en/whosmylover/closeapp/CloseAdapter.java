/*
 * Binds a list of CloseData entries to rows that show a title, a description and a thumbnail.
 * setArrayList swaps the backing list as a whole, after which the caller must call
 * notifyDataSetChanged; a null list counts as empty. The constructor configures the shared
 * ImageLoader singleton that getView uses to load thumbnails asynchronously. An empty or "No
 * Information" value falls back to fixed text or a bundled drawable.
 */
package com.pelnenia.en.whosmylover.closeapp;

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

public class CloseAdapter extends BaseAdapter {

    private LayoutInflater rInflater;
    private Context rContext;
    /**
     * Holds the reference the caller passes, not a copy, and may be null until setArrayList
     * supplies a list.
     */
    private ArrayList<CloseData> rItemList;
    private ImageLoader imageLoader;

    public CloseAdapter(Context context, ArrayList<CloseData> itemList) {
        rContext = context;
        rInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rItemList = itemList;

        imageLoader = ImageLoader.getInstance();
        // Loader threads run at NORM_PRIORITY - 2, i.e. 3. LIFO ordering starts the most recently
        // requested image first, which favors rows just scrolled into view, and disk cache files
        // are named by the MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 어댑터에 데이터 총 갯수를 리턴
     */
    @Override
    public int getCount() {
        return rItemList != null ? rItemList.size() : 0;
    }

    /**
     * position 번째 해당 하는 데이터를 리턴
     */
    @Override
    public Object getItem(int position) {
        return rItemList.get(position);
    }

    /**
     * position 을 리턴
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps a row's child views in its tag, so findViewById runs once per inflated row instead of
     * on every bind.
     */
    public class ViewHolder {
        public TextView title_txt;
        public TextView description_txt;
        public ImageView thumb_nail;
    }

    /**
     * Replaces the reference only; the list does not redraw until notifyDataSetChanged is called.
     */
    public void setArrayList(ArrayList<CloseData> arrays) {
        this.rItemList = arrays;
    }

    /**
     * position번째에 해당하는 아이템의 view를 return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        View v = convertView;
        // A row is reused only when its id equals the layout resource id, which is set on each
        // freshly inflated row below. That id marks the views that carry a ViewHolder tag.
        if(v != null && v.getId() == R.layout._closeapp_row){
            holder = (ViewHolder)v.getTag();
        }else{
            v = rInflater.inflate(R.layout._closeapp_row, null);
            v.setId(R.layout._closeapp_row);

            holder = new ViewHolder();
            holder.thumb_nail = (ImageView)v.findViewById(R.id.close_thumb_nail);
            holder.title_txt = (TextView)v.findViewById(R.id.close_title_txt);
            holder.description_txt = (TextView)v.findViewById(R.id.close_description_txt);

            v.setTag(holder);
        }

        // Built on every bind. It caches each image in memory and on disk and rotates it according
        // to its EXIF orientation.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();

        // For example, an appName of "" or "no information" shows "FunTube" instead.
        if(!rItemList.get(position).getAppName().equalsIgnoreCase("No Information") && rItemList.get(position).getAppName() != null && rItemList.get(position).getAppName().length() != 0){
            holder.title_txt.setText(rItemList.get(position).getAppName());
        }else{
            holder.title_txt.setText("FunTube");
        }

        if(!rItemList.get(position).getAppDescript().equalsIgnoreCase("No Information") && rItemList.get(position).getAppDescript() != null && rItemList.get(position).getAppDescript().length() != 0){
            holder.description_txt.setText(rItemList.get(position).getAppDescript());
        }else{
            holder.description_txt.setText("Laughter is happy. With FunTube !");
        }

        // A usable thumbnail URI is loaded asynchronously into the row's image view with callbacks
        // that do nothing; otherwise the bundled funtube drawable is shown directly.
        if(!rItemList.get(position).getThumbNail().equalsIgnoreCase("no information") && rItemList.get(position).getThumbNail() != null && rItemList.get(position).getThumbNail().length() != 0){
            imageLoader.displayImage(rItemList.get(position).getThumbNail() , holder.thumb_nail,options, new SimpleImageLoadingListener() {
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
            holder.thumb_nail.setImageResource(R.drawable.funtube);
        }

        return v;
    }
}
