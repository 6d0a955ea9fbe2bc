// Stand-in for the NetEase IM UI kit's 1:1 chat screen com.netease.nim.uikit.business.session.activity.P2PMessageActivity:
// views built in code; lists the session's messages (through the view holder registered for an attachment,
// else as text), sends what is typed in its text box, offers the session customization's actions as buttons and
// routes results back to them;
// a sent message gets the push content and payload of the kit's custom push content provider.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class P2PMessageActivity extends Activity implements ModuleProxy {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_CUSTOMIZATION = "customization";
    public static final String EXTRA_ANCHOR = "anchor";

    private String account;
    private List<BaseAction> actions = new ArrayList<>();
    private LinearLayout messageList;
    private final BaseMultiItemFetchLoadAdapter adapter = new BaseMultiItemFetchLoadAdapter();

    private final Observer<List<IMMessage>> incomingObserver = messages -> {
        for (IMMessage message : messages) {
            if (message.getSessionType() == SessionTypeEnum.P2P && account.equals(message.getSessionId())) {
                load();
                return;
            }
        }
    };
    private final Observer<IMMessage> statusObserver = message -> {
        if (message.getSessionType() == SessionTypeEnum.P2P && account.equals(message.getSessionId())) {
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        SessionCustomization customization = (SessionCustomization) getIntent().getSerializableExtra(EXTRA_CUSTOMIZATION);
        if (customization != null && customization.actions != null) {
            actions = customization.actions;
        }
        Container container = new Container(this, account, SessionTypeEnum.P2P, this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(account);
        title.setGravity(Gravity.CENTER);
        title.setPadding(16, 24, 16, 24);
        root.addView(title);
        ScrollView scroll = new ScrollView(this);
        messageList = new LinearLayout(this);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(this);
        final EditText input = new EditText(this);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.trim().isEmpty()) {
                return;
            }
            sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text));
            input.setText("");
        });
        inputBar.addView(send);
        root.addView(inputBar);
        LinearLayout actionBar = new LinearLayout(this);
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            action.setContainer(container);
            action.setIndex(i);
            Button button = new Button(this);
            button.setText(action.getTitleId());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setOnClickListener(v -> action.onClick());
            actionBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(actionBar);
        setContentView(root);

        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeReceiveMessage(incomingObserver, true);
        observe.observeMsgStatus(statusObserver, true);
        load();
    }

    @Override
    protected void onDestroy() {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeReceiveMessage(incomingObserver, false);
        observe.observeMsgStatus(statusObserver, false);
        super.onDestroy();
    }

    /**
     * Unlike the kit's chat screen, which shows its messages in a RecyclerView, this stub removes
     * and rebuilds every row of up to 100 messages each time a matching message arrives or changes
     * status.
     */
    private void load() {
        messageList.removeAllViews();
        for (IMMessage message : NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P, 0, 100)) {
            View item = itemView(message);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            boolean mine = message.getFromAccount() != null && message.getFromAccount().equals(NIMClient.getCurrentAccount());
            params.gravity = mine ? Gravity.END : Gravity.START;
            messageList.addView(item, params);
        }
    }

    private View itemView(IMMessage message) {
        Class<? extends MsgViewHolderBase> holderClass = message.getAttachment() == null ? null
                : NimUIKit.getMsgItemViewHolder(message.getAttachment().getClass());
        if (holderClass != null) {
            try {
                MsgViewHolderBase holder = holderClass.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(adapter);
                return holder.convert(messageList, message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        TextView text = new TextView(this);
        text.setPadding(16, 8, 16, 8);
        if (message.getAttachment() instanceof ImageAttachment) {
            text.setText("[图片] " + ((ImageAttachment) message.getAttachment()).getDisplayName());
        } else {
            text.setText(message.getContent());
        }
        return text;
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        CustomPushContentProvider push = NimUIKit.getCustomPushContentProvider();
        if (push != null) {
            String content = push.getPushContent(message);
            Map<String, Object> payload = push.getPushPayload(message);
            if (content != null && !content.isEmpty()) {
                message.setPushContent(content);
            }
            if (payload != null) {
                message.setPushPayload(payload);
            }
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }
}
