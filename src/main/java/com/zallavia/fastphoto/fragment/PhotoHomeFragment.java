/*
 * Builds the photo home screen: a grid with one cell per entry in AppConst.Specifications, each
 * showing a drawable icon looked up by name and a title. Tapping a cell opens SearchActivity with
 * that specification's name, and the take-picture and more buttons open it with an empty keyword.
 * It then sizes the list container from the screen height minus the banner height.
 */
package com.zallavia.fastphoto.fragment;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.zallavia.fastphoto.R;
import com.zallavia.fastphoto.activity.SearchActivity;
import com.zallavia.fastphoto.app.AppConst;
import com.zallavia.fastphoto.utils.DensityUtils;
import com.zallavia.fastphoto.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Built by initPhotoTypes in the same order as AppConst.Specifications, so a grid position
     * indexes both lists.
     */
    private ArrayList<Map<String, Object>> dataList;
    private Context context;

    public static PhotoHomeFragment newInstance() {
        return new PhotoHomeFragment();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View initView() {
        // 首页
        View home = View.inflate(getActivity(), R.layout.frag_photo_home, null);

        // Must run before the adapter is created, because the adapter reads dataList.
        initPhotoTypes();

        GridView mGridView = (GridView) home.findViewById(R.id.gv_id_photos);
        // The "thumb" and "title" keys are bound to the image and text views in that order; the
        // int thumb is bound as a drawable resource id.
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(context, dataList, R.layout.grid_photos, new String[]{"thumb", "title"}, new int[]{R.id.iv_photo_thumb, R.id.tv_photo_name});
        mGridView.setAdapter(mSimpleAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into Specifications because dataList was built in
                // that order.
                SearchActivity.runActivity(context, AppConst.Specifications.get(position).getName());
            }
        });

        home.findViewById(R.id.iv_take_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.runActivity(context, "");
            }
        });

        home.findViewById(R.id.iv_more_spec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.runActivity(context, "");
            }
        });

        // 动态设定List Layout的高度
        int screenHeight = UiUtils.getHeightInPx(context);
        int screenWidth = UiUtils.getWidthInPx(context);
        // The banner keeps a 1200:636 aspect ratio, so a 1080 px screen width gives 1080 * 636 /
        // 1200 = 572 px.
        int bannerHeight = screenWidth * 636 / 1200;
        int bannerHeightDp = (int)DensityUtils.px2dp(context, bannerHeight);
        int screenHeightDP = (int)DensityUtils.px2dp(context, screenHeight);
        LinearLayout layout = (LinearLayout) home.findViewById(R.id.ll_list);
        // Subtracts the banner and a further 50 + 10 dp, then rounds down to a multiple of 50. For
        // example, 640 dp - 191 dp - 60 = 389, which becomes 350.
        int listHeightDp = (screenHeightDP - bannerHeightDp - 50 - 10)/50 * 50;
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Takes another 50 dp off and converts to pixels, so the 350 dp example becomes a height
        // of 300 dp.
        params.height = DensityUtils.dp2px(context, listHeightDp - 50);
        layout.setLayoutParams(params);
        return home;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {

    }

    private void initPhotoTypes() {
        dataList = new ArrayList<>();
        for (int i = 0; i < AppConst.Specifications.size(); i++) {
            Map<String, Object> item = new HashMap<>();
            // Resolves the icon name to a drawable id in this package; getIdentifier returns 0
            // when no drawable has that name.
            item.put("thumb", getResources().getIdentifier(AppConst.Specifications.get(i).getIcon(), "drawable", context.getPackageName()));
            item.put("title", AppConst.Specifications.get(i).getName());
            dataList.add(item);
        }
    }
}
