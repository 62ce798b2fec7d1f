/*
 * Filters AppConst.Specifications to those whose name contains the keyword from the intent, and
 * lists their names. Tapping one stores it as AppConst.SelectedSpecification and asks the system
 * for an image. The chosen image is copied into the cache as one file and uploaded with the
 * specification id. On success, the made photo goes into AppConst.IdPhotoResult and
 * PreviewActivity opens. Later screens, such as the print checkout, read both of these fields.
 */
package com.zallavia.fastphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.zallavia.fastphoto.R;
import com.zallavia.fastphoto.app.AppConst;
import com.zallavia.fastphoto.model.IdPhotoInfo;
import com.zallavia.fastphoto.model.ResponseData;
import com.zallavia.fastphoto.model.Specification;
import com.zallavia.fastphoto.parse.JsonCallback;
import com.zallavia.fastphoto.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/** Lists the specifications whose name holds the keyword; a tap makes an ID photo of that size. */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code that matches the picker's result back in onActivityResult.
     */
    private static final int PICK_PICTURE = 1;

    /**
     * Holds the matches in list order, so a tapped row's position indexes straight into it. The
     * names list, built alongside, is what the adapter shows.
     */
    private final List<Specification> specifications = new ArrayList<>();

    public static void runActivity(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        String keyword = getIntent().getStringExtra("keyword");
        List<String> names = new ArrayList<>();
        for (Specification specification : AppConst.Specifications) {
            // Plain case-sensitive substring match; an empty keyword matches every specification,
            // since any string contains "".
            if (specification.getName().contains(keyword)) {
                specifications.add(specification);
                names.add(specification.getName());
            }
        }
        ListView lvSpecs = (ListView) findViewById(R.id.lv_specs);
        lvSpecs.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvSpecs.setOnItemClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the picker opens because the upload in onActivityResult reads it back from
        // AppConst.
        AppConst.SelectedSpecification = specifications.get(position);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes and cancelled picks, e.g. backing out of the picker returns
        // RESULT_CANCELED.
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK) {
            return;
        }
        // The file always has the same name in the cache dir, so each pick overwrites the previous
        // copy. Copying first lets the upload send a real file rather than a content URI.
        File picture = new File(getCacheDir(), "picture");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(picture)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any failure opening or copying ends here with no upload; try-with-resources has
            // already closed both streams.
            ToastUtils.showShort(this, "无法读取照片!" + e);
            return;
        }
        showWaitingDialog("正在制作...");
        OkGo.post("https://www.photo-api.example/Api/Photo/make_photo")
                .tag(this)
                .params("spec", AppConst.SelectedSpecification.getId())
                .params("file", picture)
                .execute(new JsonCallback<ResponseData<IdPhotoInfo>>() {
                    @Override
                    public void onSuccess(ResponseData<IdPhotoInfo> responseData, Call call, Response response) {
                        hideWaitingDialog();
                        // Code 1 carries the file names of the made photo.
                        if (responseData.getCode() == 1) {
                            AppConst.IdPhotoResult = responseData.getData();
                            PreviewActivity.runActivity(SearchActivity.this);
                        } else {
                            ToastUtils.showLong(SearchActivity.this, responseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        hideWaitingDialog();
                        ToastUtils.showShort(SearchActivity.this, "制作失败!" + e);
                    }
                });
    }
}
