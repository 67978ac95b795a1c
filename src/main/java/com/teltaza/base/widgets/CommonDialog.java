/*
 * A dialog with up to two buttons that stores its title, message, content view, list items,
 * buttons and cover image in a DialogController and builds its views only once the dialog is
 * created. onCreate sets the fixed dialog layout, then populateViews copies each stored value into
 * the views found by id. Settings therefore take effect only if they are made before the first
 * show, because populateViews is called only from onCreate. Lists use ChoiceListAdapter or its
 * single-choice subclass, and the progress methods work directly on views in the created layout.
 */
package com.teltaza.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.BaseApplication;
import com.teltaza.base.R;
import com.teltaza.base.ui.activity.BaseActivity;
import com.teltaza.base.utils.FeatureUtils;
import com.teltaza.base.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 最多两个按钮的统一样式的Dialog
 */

public class CommonDialog extends Dialog {
    private static final String TAG = "MTDialog";

    protected TextView positiveButton;
    private TextView progressText;
    private ProgressBar progressBar;

    /**
     * The divisor in setProgress's percentage text. Only setMaxProgress assigns it, so it starts
     * at 0 until that call.
     */
    private int maxProgress;

    /**
     * When true, each bound button dismisses the dialog before its listener runs.
     */
    private boolean dismissOnClick = true;
    protected BaseActivity activity;

    private TextView negativeButton;
    private ListView listView;

    /**
     * Holds every setting made before creation. The setter methods write into it and populateViews
     * reads from it.
     */
    private final DialogController controller;
    private ImageView coverImage;
    private Resources resources;

    public CommonDialog(Context context) {
        super(context, R.style.Dialog);
        // The context must be a BaseActivity, or this cast throws ClassCastException. The activity
        // is kept so that show can skip a finishing activity.
        this.activity = (BaseActivity) context;
        this.controller = new DialogController(this);
        // Kept for the string and string-array lookups made by the button and list setters.
        resources = context.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the super version because this class's setContentView overrides only store a view
        // in the controller. The layout must be in place before populateViews looks up its ids.
        super.setContentView(R.layout.dialog);
        // Because onCreate always applies CENTER here, a gravity set before the dialog is created
        // is replaced by CENTER.
        setGravity(Gravity.CENTER);
        controller.populateViews();
    }

    public void setGravity(int gravity) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.gravity = gravity;
        dialogWindow.setAttributes(p);
    }

    @Override
    public void show() {
        // Returns silently when there is no activity or it is finishing, so the dialog does not
        // open over an activity that is closing.
        if (isActivityGone()) {
            return;
        }

        // A second show on a visible dialog is a no-op rather than showing it again.
        if (isShowing()) {
            return;
        }

        super.show();
    }

    @Override
    public void dismiss() {
        // 判断Dialog是否正在显示; a window already removed with its destroyed activity is skipped
        if (!isShowing() || getWindow().getDecorView().getParent() == null) {
            return;
        }
        super.dismiss();
    }

    /**
     * Searches the custom content view first and the window second. An id present in both resolves
     * to the content view's copy.
     */
    @Override
    public View findViewById(int id) {
        View view = null;
        if (controller != null && controller.contentView != null) {
            view = controller.contentView.findViewById(id);
        }
        if (view == null) {
            view = super.findViewById(id);
        }
        return view;
    }

    /**
     * Empty. flushButtons calls it only when FeatureUtils.isEnabled() returns false.
     */
    private void onShowDone() {
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    private boolean isActivityGone() {
        return activity == null || activity.isFinishing();
    }

    /**
     * Only stores the text. Once onCreate has run, a new title is not shown.
     */
    @Override
    public void setTitle(CharSequence title) {
        controller.title = title;
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    /**
     * Ignored after a list has been set up, because inflateListView has already made the list
     * layout the content view.
     */
    @Override
    public void setContentView(View view) {
        if (!controller.hasList) {
            controller.contentView = view;
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!controller.hasList) {
            controller.contentView = view;
            controller.contentParams = params;
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        // The layout is inflated with no parent, so its root layout params are not applied.
        // populateViews then gives it MATCH_PARENT width and WRAP_CONTENT height.
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    /**
     * The value is added as a RelativeLayout rule on the content frame. The default,
     * CENTER_HORIZONTAL, leaves the frame's params unchanged.
     */
    public void setTitleRule(int rule) {
        controller.titleRule = rule;
    }

    public void setMessageResource(int resId) {
        setMessage(getContext().getString(resId));
    }

    public void setMessage(CharSequence message) {
        controller.message = message;
    }

    public void setSingleChoiceItems(int arrayResId, int checkedItem, AdapterView.OnItemClickListener listener) {
        CharSequence[] items = resources.getStringArray(arrayResId);
        setSingleChoiceItems(items, checkedItem, listener);
    }

    /**
     * Replaces any content view with the list layout and marks the dialog as having a list.
     * checkedItem becomes the initially marked row.
     */
    public void setSingleChoiceItems(CharSequence[] items, int checkedItem, AdapterView.OnItemClickListener listener) {
        inflateListView();
        controller.listAdapter = new SingleChoiceAdapter(items, checkedItem, listener);
    }

    /**
     * Only changes the stored position and triggers no redraw. A visible list shows the change the
     * next time its rows are rebound.
     */
    public void setSelectedItem(int position) {
        if (controller.listAdapter != null) {
            controller.listAdapter.selectedPosition = position;
        }
    }

    /**
     * A plain list whose rows show text only. The base adapter's bindView never touches the icon.
     */
    public void setItems(int arrayResId, AdapterView.OnItemClickListener listener) {
        inflateListView();
        controller.listAdapter = new ChoiceListAdapter(resources.getStringArray(arrayResId), listener);
    }

    private void inflateListView() {
        // Inflated with the application's global context at setter time, before onCreate. The
        // ListView is captured here so that populateViews can attach the adapter later.
        controller.contentView = ViewUtils.inflate(BaseApplication.instance.getGlobalContext(), R.layout.list_single_dialog);
        listView = (ListView) controller.contentView.findViewById(R.id.single_list);
        controller.hasList = true;
    }

    public void setPositiveButton(int textResId, OnClickListener listener) {
        addButton(resources.getString(textResId), listener, BUTTON_POSITIVE);
    }

    public void setPositiveButton(CharSequence text, OnClickListener listener) {
        addButton(text, listener, BUTTON_POSITIVE);
    }

    /**
     * The button with this which constant gets white text and the other gets the gray level-four
     * color. The default is BUTTON_POSITIVE.
     */
    public void setCheckedButton(int which) {
        controller.checkedWhich = which;
    }

    public void setNegativeButton(int textResId, OnClickListener listener) {
        addButton(resources.getString(textResId), listener, BUTTON_NEGATIVE);
    }

    /**
     * cancel() runs the dialog's cancel path, which also dismisses it.
     */
    public void setCancelButton(int textResId) {
        addButton(resources.getString(textResId), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel();
            }
        }, BUTTON_NEGATIVE);
    }

    public void setOkButton(int textResId) {
        addButton(resources.getString(textResId), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        }, BUTTON_POSITIVE);
    }

    public void setNegativeButton(CharSequence text, OnClickListener listener) {
        addButton(text, listener, BUTTON_NEGATIVE);
    }


    /**
     * Buttons are queued, not bound. Two entries with the same which target the same TextView, and
     * because flushButtons binds in order, the later entry's text and listener win.
     */
    private void addButton(CharSequence text, OnClickListener listener, int which) {
        controller.buttons.add(new ButtonInfo(text, listener, which));
    }

    /**
     * The views are looked up lazily, so the dialog must already be created. For example, with a
     * max of 200 and a progress of 30, 30f / 200 * 100 = 15 and the text ends in "15%". Fractions
     * are truncated by the int cast, so 1 of 3 shows 33.
     */
    public void setProgress(int progress) {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        }
        if (progressText == null) {
            progressText = (TextView) findViewById(R.id.progress);
        }
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (progressText.getVisibility() != View.VISIBLE) {
            progressText.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(progress);
        progressText.setText(ViewUtils.getString(R.string.progress) + (int) ((float) progress / maxProgress * 100) + "%");
    }

    /**
     * Shows only the bar. The percentage text first appears on the next setProgress call.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        }
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setMax(maxProgress);
    }

    /**
     * A value of 0 means no cover, because populateViews skips the image when coverResId is 0.
     */
    public void setCoverImage(int resId) {
        controller.coverResId = resId;
    }


    /**
     * Stored as the row view's tag so a recycled row skips its findViewById calls.
     */
    private static class ItemViewHolder {
        private TextView titleView;
        private ImageView iconView;
    }

    /**
     * An inner class, so populateViews can assign the outer fields positiveButton, negativeButton
     * and coverImage and read dismissOnClick.
     */
    public class DialogController {
        private CommonDialog dialog;

        public DialogController(CommonDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * title内容
         */
        public CharSequence title;

        /**
         * message内容
         */
        public CharSequence message;

        /**
         * contentView 可以是ListView或者自定义的Layout或者View
         */
        public View contentView;

        /**
         * single list的adapter
         */
        public ChoiceListAdapter listAdapter;

        public ViewGroup.LayoutParams contentParams;

        public int coverResId;

        /**
         * 按钮信息列表
         */
        public ArrayList<ButtonInfo> buttons = new ArrayList<>();

        /**
         * 是否有单选列表
         */
        public boolean hasList = false;

        /**
         * 内容区域位置规则
         */
        public int titleRule = RelativeLayout.CENTER_HORIZONTAL;

        private int checkedWhich = BUTTON_POSITIVE;

        /**
         * Works through title, message, content placement, content view, list, buttons and cover,
         * in that order. Each part is skipped when its setting is unset.
         */
        private void populateViews() {
            TextView title_tv;

            if (title != null) {
                title_tv = (TextView) dialog.findViewById(R.id.dialog_title);
                View titleLayout = dialog.findViewById(R.id.dialog_title_layout);
                // The title layout is made visible only here. With no title, only the title text
                // is hidden.
                titleLayout.setVisibility(View.VISIBLE);
                title_tv.setText(title);
            } else {
                // 没有标题则去掉空白背景
                title_tv = (TextView) dialog.findViewById(R.id.dialog_title);
                title_tv.setVisibility(View.GONE);
            }

            if (message != null) {
                TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_message);
                messageTextView.setVisibility(View.VISIBLE);
                messageTextView.setText(message);
                // Lets a message taller than its TextView scroll inside it instead of being
                // clipped.
                messageTextView.setMovementMethod(new ScrollingMovementMethod());
            }

            FrameLayout contentLayout = (FrameLayout) dialog.findViewById(R.id.dialog_content_layout);

            if (titleRule != RelativeLayout.CENTER_HORIZONTAL) {
                // 改变内容区域的位置
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                params.addRule(titleRule);
                contentLayout.setLayoutParams(params);
            }

            if (contentView != null) {
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Params passed to the two-argument setContentView take precedence over the
                // default MATCH_PARENT and WRAP_CONTENT.
                if (contentParams == null) {
                    contentLayout.addView(contentView, params);
                } else {
                    contentLayout.addView(contentView, contentParams);
                }
            }

            // Both the adapter and the click listener come from the same ChoiceListAdapter, so
            // clicks update the selectedPosition that adapter draws from.
            if (hasList) {
                // 设置 ListView
                listView.setAdapter(controller.listAdapter.adapter);
                listView.setOnItemClickListener(controller.listAdapter.itemClickListener);
            }

            // 根据ButtonInfo列表设置按钮
            if (hasButtons()) {
                // Both button views are captured even when only one button was added. Only buttons
                // that have a ButtonInfo are made visible in bindButton.
                dialog.findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
                positiveButton = (TextView) dialog.findViewById(R.id.positive_button);
                negativeButton = (TextView) dialog.findViewById(R.id.negative_button);
                LinearLayout buttonLayout = (LinearLayout) dialog.findViewById(R.id.button_layout);
                if (buttonLayout.getVisibility() != View.VISIBLE) {
                    buttonLayout.setVisibility(View.VISIBLE);
                }
                flushButtons();
            }

            if (coverResId != 0) {
                // Goes through CommonDialog.findViewById, so a matching id in the custom content
                // view would be found first.
                coverImage = (ImageView) findViewById(R.id.img_cover);
                coverImage.setImageResource(coverResId);
            }
        }

        private boolean hasButtons() {
            return !buttons.isEmpty();
        }

        /**
         * Binds in insertion order and then clears the queue, so hasButtons and hasMultipleButtons
         * report false afterwards.
         */
        private void flushButtons() {
            for (ButtonInfo button : buttons) {
                bindButton(button.text, button.listener, button.which);
            }
            buttons.clear();
            if (!FeatureUtils.isEnabled()) {
                onShowDone();
            }
        }


        private boolean hasMultipleButtons() {
            return buttons.size() > 1;
        }

        /**
         * The text color is chosen by comparing which with checkedWhich. On click, the dialog is
         * dismissed first if dismissOnClick is set, and then the listener receives this dialog and
         * the same which constant.
         */
        private void bindButton(CharSequence text, final OnClickListener listener, final int which) {
            TextView button = getButton(which);

            if (checkedWhich == which) {
                button.setTextColor(ViewUtils.getColor(R.color.white));
            } else {
                button.setTextColor(ViewUtils.getColor(R.color.standard_black_fourth_level_color_c6));
            }
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnClick) {
                        CommonDialog.this.dismiss();
                    }
                    if (listener != null) {
                        listener.onClick(CommonDialog.this, which);
                    }
                }
            });
        }

        /**
         * Maps the two Dialog button constants to their views. Any other value returns null.
         */
        private TextView getButton(int which) {
            switch (which) {
                case BUTTON_NEGATIVE:
                    return negativeButton;

                case BUTTON_POSITIVE:
                    return positiveButton;

                default:
                    return null;
            }
        }
    }

    /**
     * A listener that remembers the last tapped position. Callers can pass it as the external
     * listener and read getSelectedIndex later. It starts at the constructor index.
     */
    public static class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
        private int selectedIndex = 0;

        public ChoiceItemClickListener(int index) {
            selectedIndex = index;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedIndex = position;
        }
    }

    private static class ButtonInfo {
        /**
         * 按钮文本
         */
        private CharSequence text;

        /**
         * 点击事件监听
         */
        private OnClickListener listener;

        /**
         * 所属按钮
         */
        private int which;

        public ButtonInfo(CharSequence text, OnClickListener listener, int which) {
            this.text = text;
            this.listener = listener;
            this.which = which;
        }
    }

    /**
     * Pairs a BaseAdapter with an item click listener that share selectedPosition, which starts at
     * 0. Subclasses change only how a row is bound.
     */
    private class ChoiceListAdapter {
        protected int selectedPosition = 0;
        private CharSequence[] items;
        private AdapterView.OnItemClickListener externalListener;

        public ChoiceListAdapter(CharSequence[] items, AdapterView.OnItemClickListener listener) {
            this.items = items;
            externalListener = listener;
        }

        protected void bindView(ItemViewHolder holder, int position) {
            holder.titleView.setText(items[position]);
        }

        /**
         * getItem returns null and getItemId returns 0 for every row, so click handlers should
         * rely on the position argument rather than the id.
         */
        private BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ItemViewHolder holder;
                if (convertView == null) {
                    // Rows are inflated without a parent, so the root layout params of
                    // item_single_dialog are not applied.
                    convertView = getLayoutInflater().inflate(R.layout.item_single_dialog, null);
                    holder = new ItemViewHolder();
                    holder.titleView = convertView.findViewById(R.id.single_text);
                    holder.iconView = convertView.findViewById(R.id.single_choice_button);
                    convertView.setTag(holder);
                } else {
                    holder = (ItemViewHolder) convertView.getTag();
                }

                bindView(holder, position);

                return convertView;
            }
        };

        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected causes no redraw, but the external
                // listener is still called.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    // The redraw is posted to BaseApplication.handler rather than run inside the
                    // click callback. The external listener below therefore runs before the rows
                    // are rebound, but already sees the new selectedPosition.
                    BaseApplication.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                if (externalListener != null) {
                    externalListener.onItemClick(parent, view, position, id);
                }
            }
        };

    }

    /**
     * Adds a check icon to the row at selectedPosition.
     */
    private class SingleChoiceAdapter extends ChoiceListAdapter {

        public SingleChoiceAdapter(int arrayResId, int checkedItem, AdapterView.OnItemClickListener listener) {
            this(resources.getStringArray(arrayResId), checkedItem, listener);
        }

        public SingleChoiceAdapter(CharSequence[] items, int checkedItem, AdapterView.OnItemClickListener listener) {
            super(items, listener);

            // No range check is made. A value such as -1 matches no row, so no icon is shown.
            selectedPosition = checkedItem;
        }

        @Override
        protected void bindView(ItemViewHolder holder, int position) {
            super.bindView(holder, position);

            // Every row has its background set, including the transparent reset, because a
            // recycled row may still carry the icon from a previously selected row.
            if (selectedPosition == position) {
                holder.iconView.setBackgroundResource(R.mipmap.single_choice_down);
            } else {
                holder.iconView.setBackgroundResource(R.color.transparent);
            }
        }
    }
}
