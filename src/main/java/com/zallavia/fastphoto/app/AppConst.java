/*
 * Holds process-wide state shared between screens as plain static fields: the signed-in user, the
 * chosen specification, the photo last made and the fixed list of specifications. Values last only
 * as long as the process.
 */
package com.zallavia.fastphoto.app;

import com.zallavia.fastphoto.model.IdPhotoInfo;
import com.zallavia.fastphoto.model.Specification;
import com.zallavia.fastphoto.model.UserInfo;

import java.util.Arrays;
import java.util.List;

public class AppConst {

    public static class IdPhotoApi {
        public static final String GetImageUrl = "https://www.photo-api.example/Uploads/";
    }

    /** The signed-in user; an empty one, without a token, until sign-in. */
    public static UserInfo User = new UserInfo();

    public static Specification SelectedSpecification;

    public static IdPhotoInfo IdPhotoResult;

    /**
     * Arrays.asList returns a fixed-size list, so adding or removing entries throws. Search
     * filters it in this order.
     */
    public static final List<Specification> Specifications = Arrays.asList(
            new Specification(1, "一寸", "ic_spec_1"),
            new Specification(2, "小一寸", "ic_spec_2"),
            new Specification(3, "大一寸", "ic_spec_3"),
            new Specification(4, "二寸", "ic_spec_4"),
            new Specification(5, "身份证", "ic_spec_5"),
            new Specification(6, "护照", "ic_spec_6"));
}
