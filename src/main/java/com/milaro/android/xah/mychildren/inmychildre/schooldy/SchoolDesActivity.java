/*
 * Shows a school's introduction page from a SchoolInfoBean passed in the launching intent, and
 * makes no network call of its own. start() packs the school id and the bean as extras.
 * initListener reads them back and binds the title bar and views. initData then fills the avatar,
 * the school name and the HTML introduction from the bean's data. initData dereferences the views
 * found in initListener, so it depends on that method having run first.
 */
package com.milaro.android.xah.mychildren.inmychildre.schooldy;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.bean.SchoolInfoBean;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.common.RoundImageView;
import com.milaro.android.xah.widget.base.BaseActivity;

/*
 *学校介绍
 * */
public class SchoolDesActivity extends BaseActivity {

    private EaseTitleBar titleBar;
    private String schoolId;
    private TextView tv_title;
    private TextView tv_content;
    private SchoolInfoBean schoolInfoBean;
    private RoundImageView iv_avatar;

    /**
     * The bean is read back with getSerializableExtra, so it has to travel as a Serializable
     * extra.
     */
    public static void start(Context mContext, String schoolId, SchoolInfoBean SchoolInfoBean) {
        Intent intent = new Intent(mContext, SchoolDesActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("SchoolInfoBean", SchoolInfoBean);
        mContext.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_des;
    }

    @Override
    protected void initListener() {
        schoolId = "" + getIntent().getStringExtra("schoolId");
        schoolInfoBean = (SchoolInfoBean) getIntent().getSerializableExtra("SchoolInfoBean");
        titleBar = findViewById(R.id.title_bar);
        tv_title = findViewById(R.id.titles);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_content = findViewById(R.id.content);


        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void initData() {
        // Without a bean or its data, the page keeps the layout's default views and nothing is
        // loaded.
        if (schoolInfoBean == null || schoolInfoBean.getData() == null) {
            return;
        }

        // The photo address is the school image host prefix joined directly to the photo path from
        // the bean, with no separator added between them.
        DrawableUtils.loadRoundImage(iv_avatar, UserInfo.instance().getSchoolImageIP(XahApplication.getInstance()) + schoolInfoBean.getData().getSchool_photo());
        tv_title.setText(schoolInfoBean.getData().getSchool_name());
        // The introduction is HTML. fromHtml turns it into styled text, and LinkMovementMethod
        // makes any links in it clickable.
        Spanned result = Html.fromHtml(schoolInfoBean.getData().getSchool_introduce());
        tv_content.setText(result);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onEventComing(EventAction event) {

    }
}
