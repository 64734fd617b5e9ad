/*
 * Shows a fixed user agreement on its own screen. start launches it, initLayout supplies the
 * layout, and initListener binds the views, fills the text and wires the title bar's back arrow to
 * close the screen. No data is loaded and no events change what is shown.
 */
package com.milaro.android.xah;

import android.app.Activity;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;

public class XahUserAgreement extends BaseActivity {
    EaseTitleBar title_bar;
    TextView tv_content;
    /**
     * Launches with an explicit intent and no extras; the caller stays on the back stack, so
     * finish() returns to it.
     */
    public static void start(Activity mActivity){
        Intent intent = new Intent(mActivity,XahUserAgreement.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        // Reuses the privacy-policy layout, which must define a TextView tv_content and an
        // EaseTitleBar title_bar, since initListener uses both without null checks.
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void initListener() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);

        // The text is hard-coded rather than read from a string resource, so it shows in this one
        // language whatever the device locale; \n separates sections and \t indents paragraphs.
        tv_content.setText("《用户协议和法律协议》\n" +
                "本协议为您与本APP管理者之间所订立的契约，具有合同的法律效力，请您仔细阅读。\n" +
                "一、 本协议内容、生效、变更\n" +
                "\t本协议内容包括协议正文及所有本APP已经发布的或将来可能发布的各类规则。所有规则为本协议不可分割的组成部分，与协议正文具有同等法律效力。如您对协议有任何疑问，应向本APP咨询。您在同意所有协议条款并完成注册程序，才能成为本站的正式用户，您点击“登录”按钮后，本协议即生效，对双方产生约束力。\n" +
                "\t只要您使用本APP平台服务，则本协议即对您产生约束，届时您不应以未阅读本协议的内容或者未获得本APP对您问询的解答等理由，主张本协议无效，或要求撤销本协议。您确认：本协议条款是处理双方权利义务的契约，始终有效，法律另有强制性规定或双方另有特别约定的，依其规定。 您承诺接受并遵守本协议的约定。如果您不同意本协议的约定，您应立即停止注册程序或停止使用本APP平台服务。本APP有权根据需要不定期地制订、修改本协议及/或各类规则，并在本APP平台公示，不再另行单独通知用户。变更后的协议和规则一经在网站公布，立即生效。如您不同意相关变更，应当立即停止使用本APP平台服务。您继续使用本APP平台服务的，即表明您接受修订后的协议和规则。\n" +
                "二、 注册\n" +
                "\t注册资格用户须具有法定的相应权利能力和行为能力的自然人、法人或其他组织，能够独立承担法律责任。您完成注册程序或其他本APP平台同意的方式实际使用本平台服务时，即视为您确认自己具备主体资格，能够独立承担法律责任。若因您不具备主体资格，而导致的一切后果，由您及您的监护人自行承担。\n" +

                "注册资料\n" +
                "\t用户应自行诚信向本站提供注册资料，用户同意其提供的注册资料真实、准确、完整、合法有效，用户注册资料如有变动的，应及时更新其注册资料。如果用户提供的注册资料不合法、不真实、不准确、不详尽的，用户需承担因此引起的相应责任及后果，并且本APP保留终止用户使用本平台各项服务的权利。\n" +

                "\t用户在本站进行浏览等活动时，涉及用户真实姓名/名称、通信地址、联系电话、电子邮箱等隐私信息的，本站将予以严格保密，除非得到用户的授权或法律另有规定，本站不会向外界披露用户隐私信息。\n" +

                "账户\n" +
                "\t您注册成功后，即成为本APP平台的会员，将持有本APP平台唯一编号的账户信息，您可以根据本站规定改变您的密码。\n" +

                "\t您设置的姓名为真实姓名，不得侵犯或涉嫌侵犯他人合法权益。否则，本APP有权终止向您提供服务，注销您的账户。账户注销后，相应的会员名将开放给任意用户注册登记使用。\n" +

                "\t您应谨慎合理的保存、使用您的会员名和密码，应对通过您的会员名和密码实施的行为负责。除非有法律规定或司法裁定，且征得本APP的同意，否则，会员名和密码不得以任何方式转让、赠与或继承（与账户相关的财产权益除外）。\n" +

                "\t用户不得将在本站注册获得的账户借给他人使用，否则用户应承担由此产生的全部责任，并与实际使用人承担连带责任。\n" +

                "\t如果发现任何非法使用等可能危及您的账户安全的情形时，您应当立即以有效方式通知本APP要求暂停相关服务，并向公安机关报案。您理解本APP对您的请求采取行动需要合理时间，本APP对在采取行动前已经产生的后果（包括但不限于您的任何损失）不承担任何责任。\n" +

                "用户信息的合理使用\n" +

                "\t您同意本APP平台拥有通过邮件、短信电话等形式，向在本站注册用户发送信息等告知信息的权利。\n" +

                "\t您了解并同意，本APP有权应国家司法、行政等主管部门的要求，向其提供您在本APP平台填写的注册信息和交易记录等必要信息。");

        // Makes the TextView scroll its own content on drag, so text longer than the view can be
        // read.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        title_bar.setTitle("用户协议");
        title_bar.setLeftImageResource(R.drawable.em_mm_title_back);
        // Closes only this activity, returning to whichever activity called start.
        title_bar.setLeftLayoutClickListener(v -> finish());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onEventComing(EventAction pAction) {

    }
}
