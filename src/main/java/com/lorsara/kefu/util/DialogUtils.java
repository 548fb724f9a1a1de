/*
 * Builds the pop-up UI for one BaseActivity: date-time pickers, an anchored period list, bottom
 * sheets for choices and photo capture, a right-side filter drawer, and photo compression. Every
 * dialog is built from the activity field, so onDestroy belongs after the last dialog call. In the
 * filter drawer, getAdapterData builds titled groups of chips and DialogAdapter renders each group
 * with a DialogAdapter1 grid. A chip tap clears its group, selects that chip and refreshes the
 * row. The confirm button then reports one subtitle and index per group. showSaiXuan and
 * showSaiXuan1 share the adapterData and dialogAdapter fields.
 */
package com.lorsara.kefu.util;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.bean.DateType;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.nanchen.compresshelper.CompressHelper;
import com.lorsara.kefu.R;
import com.lorsara.kefu.base.BaseActivity;
import com.lorsara.kefu.bean.PPDataBen;
import com.lorsara.kefu.bean.SaiXuanBen;
import com.lorsara.kefu.bean.UserData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import per.goweii.anylayer.Align;
import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class DialogUtils {
    /**
     * Context for every dialog, picker and layout manager here; onDestroy sets it to null, and
     * dialogs built after that receive null.
     */
    BaseActivity activity;
    private DialogUtils dialogUtils = null;

    public DialogUtils(BaseActivity activity) {
        this.activity = activity;
    }


    /**
     * Caches one instance per DialogUtils object: the first call creates it with that activity,
     * and later calls return it and ignore their argument.
     */
    public DialogUtils getInstant(BaseActivity activity) {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(activity);
        }
        return dialogUtils;
    }

    public void onDestroy() {
        activity = null;
    }

    /**
     * Opens a full date-and-time picker. On confirm, the listener gets the chosen moment twice, as
     * yyyy-MM-dd and as yyyy-MM-dd HH:mm:ss, and then the dialog is dismissed.
     */
    public void showDataDioalog(OnItemListener listener) {
        DatePickDialog dialog = new DatePickDialog(activity);
        //设置上下年分限制
        dialog.setYearLimt(80);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(DateType.TYPE_ALL);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(date -> {
            // Locale.US keeps the digits and separators in both strings independent of the device
            // locale.
            listener.onClick(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date));
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * type 0 shows date and time, 1 date only, 2 hour and minute only, and any other value falls
     * back to date and time. The callback always receives both formatted strings.
     */
    public void showDataDioalog(int type, OnItemListener listener) {
        DatePickDialog dialog = new DatePickDialog(activity);
        //设置上下年分限制
        dialog.setYearLimt(80);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        switch (type) {
            case 0:
                dialog.setType(DateType.TYPE_ALL);
                break;
            case 1:
                dialog.setType(DateType.TYPE_YMD);
                break;
            case 2:
                dialog.setType(DateType.TYPE_HM);
                break;

            default:
                dialog.setType(DateType.TYPE_ALL);
                break;
        }

        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(date -> {
            // Whatever type was chosen, both strings are formatted from the full Date, so the
            // callback signature stays the same for every mode.
            listener.onClick(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date));
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * data receives the date-only string and time the full timestamp with seconds, in the order
     * showDataDioalog passes them.
     */
    public interface OnItemListener {
        void onClick(String data, String time);
    }




    /**
     * Shows a popup list below view, aligned to its left edge, with four fixed periods. The row
     * whose title equals selectedTitle is drawn selected. A tap reports that title with its code
     * (1 to 4, per the inline note) and dismisses the popup.
     */
    public void showSelectPay(View view, String selectedTitle, onSelectPayListener listener) {

        AnyLayer.popup(view)
                .align(Align.Direction.VERTICAL, Align.Horizontal.ALIGN_LEFT, Align.Vertical.BELOW, true)
                .outsideInterceptTouchEvent(true)
                .backgroundDimDefault()
                .gravity(Gravity.RIGHT)
                .contentAnimator(
                        new Layer.AnimatorCreator() {
                            @Override
                            public Animator createInAnimator(View target) {
                                return AnimatorHelper.createTopAlphaInAnim(target);
                            }

                            @Override
                            public Animator createOutAnimator(View target) {
                                return AnimatorHelper.createTopOutAnim(target);
                            }
                        })
                .contentView(R.layout.pp_list_layout)
                .bindData(layer1 -> {
                    RecyclerView listView = layer1.getView(R.id.pplist);
                    listView.setLayoutManager(new LinearLayoutManager(activity));
                    // A fixed-size list is enough here because the adapter only displays these
                    // rows and nothing adds or removes any.
                    List<PPDataBen> list = Arrays.asList( //1今天，2昨天，3本周，4本月
                            new PPDataBen("今天", 1, false)
                            , new PPDataBen("昨天", 2, false)
                            , new PPDataBen("本周", 3, false)
                            , new PPDataBen("本月", 4, false)
                    );
                    // The callback forwards to the caller first and then dismisses the popup.
                    PPAdapter adapter = new PPAdapter(selectedTitle, list, (title, index) -> {
                        listener.onClick(title, index);
                        layer1.dismiss();
                    });
                    listView.setAdapter(adapter);
                }).show();

    }

    /**
     * Row adapter for the period popup. Highlighting is by title text rather than by index, so a
     * selectedTitle matching none of the four titles, null included, leaves every row unselected.
     */
    class PPAdapter extends BaseQuickAdapter<PPDataBen, BaseViewHolder> {

        onSelectPayListener listener;
        String selectedTitle;

        public PPAdapter(String selectedTitle, List<PPDataBen> data, onSelectPayListener listener) {
            super(R.layout.pp_text_item_layout, data);
            this.listener = listener;
            this.selectedTitle = selectedTitle;
        }

        @Override
        protected void convert(BaseViewHolder helper, PPDataBen item) {
            // equals is called on the item title, so a null selectedTitle just yields false here.
            helper.getView(R.id.layout).setSelected(item.getTitle().equals(selectedTitle));
            helper.getView(R.id.layout).setOnClickListener(v -> {
                listener.onClick(item.getTitle(), item.getIndex());
            });
            helper.setText(R.id.title, item.getTitle());

        }
    }

    /**
     * The index meaning depends on the caller: a period code 1 to 4 from showSelectPay, or 0 and 1
     * for the first and second rows of the two-option bottom sheets.
     */
    public interface onSelectPayListener {

        void onClick(String data, int index);

    }


    //短视频、照片、附件
    public void showBottomDialog() {
        AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_bottom_layout)
                .backgroundDimDefault()
                .gravity(Gravity.BOTTOM)
                .bindData(layer -> {
                    layer.getView(R.id.video).setOnClickListener(v -> {
                        //短视频
                    });
                    layer.getView(R.id.photo).setOnClickListener(v -> {
                        //照片
                    });
                    layer.getView(R.id.file).setOnClickListener(v -> {
                        //附件
                    });
                    layer.getView(R.id.cancel).setOnClickListener(v -> {
                        layer.dismiss();
                    });
                })
                .show();
    }

    /**
     * Two-choice bottom sheet. The row with id video reports its first label with index 0, and the
     * row with id photo reports its second label with index 1. Each choice dismisses the sheet
     * after reporting; cancel dismisses it without calling the listener.
     */
    public void showBottomDialog2(onSelectPayListener listener1) {
        AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_bottom_layout2)
                .backgroundDimDefault()
                .gravity(Gravity.BOTTOM)
                .bindData(layer -> {
                    layer.getView(R.id.video).setOnClickListener(v -> {
                        listener1.onClick("通过", 0);
                        layer.dismiss();
                    });
                    layer.getView(R.id.photo).setOnClickListener(v -> {
                        listener1.onClick("拒绝", 1);
                        layer.dismiss();
                    });
                    layer.getView(R.id.cancel).setOnClickListener(v -> {
                        layer.dismiss();
                    });
                })
                .show();
    }

    /**
     * Reuses the two-row layout of showBottomDialog2 but overwrites both row texts with the sex
     * labels, so the reported string always equals the text shown; indices are 0 and 1 as there.
     */
    public void showBottomSexDialog(onSelectPayListener listener1) {
        AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_bottom_layout2)
                .backgroundDimDefault()
                .gravity(Gravity.BOTTOM)
                .bindData(layer -> {
                    TextView itemMan = layer.getView(R.id.video);
                    itemMan.setText("男");
                    itemMan.setOnClickListener(v -> {
                        listener1.onClick("男", 0);
                        layer.dismiss();
                    });
                    TextView itemWoman = layer.getView(R.id.photo);
                    itemWoman.setText("女");
                    itemWoman.setOnClickListener(v -> {
                        listener1.onClick("女", 1);
                        layer.dismiss();
                    });
                    layer.getView(R.id.cancel).setOnClickListener(v -> {
                        layer.dismiss();
                    });
                })
                .show();
    }

    /**
     * Receives the photos returned by the camera or album picker.
     */
    public interface Listener {
        void onEnter(ArrayList<Photo> data);
    }

    /**
     * Bottom sheet offering the camera or the album; count caps how many album photos can be
     * picked and is not passed to the camera. Each button starts its picker and dismisses the
     * sheet right away, so the listener is called later from the picker's callback, after the
     * sheet has closed.
     */
    public void showBottomDialog1(int count, Listener listener) {
        AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_bottom_layout1)
                .backgroundDimDefault()
                .gravity(Gravity.BOTTOM)
                .bindData(layer -> {
                    layer.getView(R.id.xiangji).setOnClickListener(v -> {
                        EasyPhotos.createCamera(activity)
                                .setFileProviderAuthority("com.lorsara.kefu.provider")
                                .start(new SelectCallback() {
                                    @Override
                                    public void onResult(ArrayList<Photo> data, boolean isOriginal) {
                                        listener.onEnter(data);
                                    }
                                });
                        layer.dismiss();
                    });
                    layer.getView(R.id.xaingche).setOnClickListener(v -> {
                        EasyPhotos.createAlbum(activity, false, GlideEngine.getInstance())
                                .setFileProviderAuthority("com.lorsara.kefu.provider")
                                .setCount(count)
                                .start(new SelectCallback() {
                                    @Override
                                    public void onResult(ArrayList<Photo> data, boolean isOriginal) {
                                        listener.onEnter(data);
                                    }
                                });
                        layer.dismiss();
                    });
                    layer.getView(R.id.cancel).setOnClickListener(v -> {
                        layer.dismiss();
                    });
                })
                .show();
    }

    /**
     * Each string is the subtitle of the selected chip in group 0, 1 and 2 respectively, and each
     * pos is its index within that group; a group with no selection leaves its pair at the initial
     * values, with position 0.
     */
    public interface OnEnterClickListener {
        void onClick(String time, String data, String type, int pos1, int pos2, int pos3);
    }

    /**
     * Slides a filter drawer in from the right with the groups for type and shows it at once; the
     * reset and confirm buttons are wired inside bindData.
     */
    public void showSaiXuan(int type, OnEnterClickListener listener) {
        AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_order_tab_layout)
                .backgroundDimDefault()
                .gravity(Gravity.RIGHT)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createRightInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createRightOutAnim(target);
                    }
                })
                .backgroundDimDefault()
                .bindData(layer -> {

                    // Sizes the spacer view to the status bar height so the drawer content starts
                    // below the status bar.
                    View bar = layer.getView(R.id.tvBar);
                    ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
                    layoutParams.height = BarUtils.getStatusBarHeight();
                    bar.setLayoutParams(layoutParams);

                    RecyclerView dialogList = layer.getView(R.id.rvlist);

                    // Kept in the field rather than a local because the reset and confirm handlers
                    // read whatever list is current when they run.
                    adapterData = getAdapterData(type);
                    dialogList.setLayoutManager(new LinearLayoutManager(activity));
                    // A chip tap reports its group row as position1; refreshing that row rebinds
                    // its grid so the old chip loses and the new one gains the selected look.
                    dialogAdapter = new DialogAdapter(adapterData, (position1, position2) -> {
                        dialogAdapter.notifyItemChanged(position1);
                    });
                    dialogList.setAdapter(dialogAdapter);
                    layer.getView(R.id.congzhi).setOnClickListener(v -> {
                        // Reset builds a fresh, unselected list and swaps it into the adapter;
                        // reassigning the field is what makes confirm read the new list instead of
                        // the old selections.
                        adapterData = getAdapterData(type);
                        dialogAdapter.setNewData(adapterData);
                    });
                    layer.getView(R.id.enter).setOnClickListener(v -> {
                        String string1 = "";
                        String string2 = "";
                        String string3 = "";
                        int position1 = 0;
                        int position2 = 0;
                        int position3 = 0;
                        // Groups at index 2 and beyond all write string3 and position3, so with
                        // more than three groups the last selected one wins. For type 1 there are
                        // only two groups, and string3 and position3 keep their initial values.
                        // Example: with the second chip of group 1 selected, string2 becomes that
                        // chip's subtitle and position2 becomes 1.
                        for (int i = 0; i < adapterData.size(); i++) {
                            for (int j = 0; j < adapterData.get(i).getListData().size(); j++) {
                                if (adapterData.get(i).getListData().get(j).isSelect()) {
                                    if (i == 0) {
                                        string1 = adapterData.get(i).getListData().get(j).getSubtitle();
                                        position1 = j;
                                    } else if (i == 1) {
                                        string2 = adapterData.get(i).getListData().get(j).getSubtitle();
                                        position2 = j;
                                    } else {
                                        string3 = adapterData.get(i).getListData().get(j).getSubtitle();
                                        position3 = j;
                                    }
                                }
                            }
                        }

                        listener.onClick(string1, string2, string3, position1, position2, position3);
                        layer.dismiss();
                    });
                })
                .show();
    }


    /**
     * Same drawer as showSaiXuan but returns the layer without showing it, so the caller decides
     * when to call show. It writes the same adapterData and dialogAdapter fields, so whichever
     * drawer was bound last supplies the data that both drawers' handlers read.
     */
    public Layer showSaiXuan1(int type, OnEnterClickListener listener) {
        return AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_order_tab_layout)
                .backgroundDimDefault()
                .gravity(Gravity.RIGHT)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createRightInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createRightOutAnim(target);
                    }
                })
                .backgroundDimDefault()
                .bindData(layer -> {

                    View bar = layer.getView(R.id.tvBar);
                    ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
                    layoutParams.height = BarUtils.getStatusBarHeight();
                    bar.setLayoutParams(layoutParams);

                    RecyclerView dialogList = layer.getView(R.id.rvlist);

                    adapterData = getAdapterData(type);
                    dialogList.setLayoutManager(new LinearLayoutManager(activity));
                    dialogAdapter = new DialogAdapter(adapterData, (position1, position2) -> {
                        dialogAdapter.notifyItemChanged(position1);
                    });
                    dialogList.setAdapter(dialogAdapter);
                    layer.getView(R.id.congzhi).setOnClickListener(v -> {
                        adapterData = getAdapterData(type);
                        dialogAdapter.setNewData(adapterData);
                    });
                    layer.getView(R.id.enter).setOnClickListener(v -> {
                        String string1 = "";
                        String string2 = "";
                        String string3 = "";
                        int position1 = 0;
                        int position2 = 0;
                        int position3 = 0;
                        for (int i = 0; i < adapterData.size(); i++) {
                            for (int j = 0; j < adapterData.get(i).getListData().size(); j++) {
                                if (adapterData.get(i).getListData().get(j).isSelect()) {
                                    if (i == 0) {
                                        string1 = adapterData.get(i).getListData().get(j).getSubtitle();
                                        position1 = j;
                                    } else if (i == 1) {
                                        string2 = adapterData.get(i).getListData().get(j).getSubtitle();
                                        position2 = j;
                                    } else {
                                        string3 = adapterData.get(i).getListData().get(j).getSubtitle();
                                        position3 = j;
                                    }
                                }
                            }
                        }

                        listener.onClick(string1, string2, string3, position1, position2, position3);
                        layer.dismiss();
                    });
                });
    }

    /**
     * Current drawer data and row adapter, assigned in bindData and read by the chip, reset and
     * confirm handlers.
     */
    List<SaiXuanBen> adapterData;
    DialogAdapter dialogAdapter;

    /**
     * Builds new, unselected filter groups. Type 0 gives three: service areas from the user's
     * stored address, then order time and visit time, which share the same nine ranges. Type 1
     * gives two: message time and reply status. Any other type gives an empty list and so an empty
     * drawer.
     */
    private List<SaiXuanBen> getAdapterData(int type) {
        List<SaiXuanBen> adapterData1 = new ArrayList<>();
        switch (type) {
            case 0:
                // The address holds comma-separated areas, one chip per part: "A,B" gives chips A
                // and B. A null or empty address gives a titled group with no chips. String.split
                // drops trailing empty parts, but "A,,B" still yields an empty middle chip.
                String userAddress = UserData.getInstance().getUserAddress();

                List<SaiXuanBen.TextBen> listData = new ArrayList<>();
                if (!TextUtils.isEmpty(userAddress)) {
                    String[] split = userAddress.split(",");
                    for (String s : split) {
                        listData.add(new SaiXuanBen.TextBen(s, false));
                    }
                }
                SaiXuanBen demo1 = new SaiXuanBen("服务区域", listData);
                // Every call creates new TextBen objects. This matters because chip selection is
                // stored on these objects, and reset relies on getting unselected ones.
                List<SaiXuanBen.TextBen> listData2 = Arrays.asList(
                        new SaiXuanBen.TextBen("全部", false),
                        new SaiXuanBen.TextBen("今日", false),
                        new SaiXuanBen.TextBen("两天内", false),
                        new SaiXuanBen.TextBen("三天内", false),
                        new SaiXuanBen.TextBen("一周内", false),
                        new SaiXuanBen.TextBen("两周内", false),
                        new SaiXuanBen.TextBen("一月内", false),
                        new SaiXuanBen.TextBen("三月内", false),
                        new SaiXuanBen.TextBen("一年内", false)
                );
                SaiXuanBen demo2 = new SaiXuanBen("下单时间", listData2);
                List<SaiXuanBen.TextBen> listData3 = Arrays.asList(
                        new SaiXuanBen.TextBen("全部", false),
                        new SaiXuanBen.TextBen("今日", false),
                        new SaiXuanBen.TextBen("两天内", false),
                        new SaiXuanBen.TextBen("三天内", false),
                        new SaiXuanBen.TextBen("一周内", false),
                        new SaiXuanBen.TextBen("两周内", false),
                        new SaiXuanBen.TextBen("一月内", false),
                        new SaiXuanBen.TextBen("三月内", false),
                        new SaiXuanBen.TextBen("一年内", false)
                );
                SaiXuanBen demo3 = new SaiXuanBen("上门时间", listData3);
                adapterData1.add(0, demo1);
                adapterData1.add(1, demo2);
                adapterData1.add(2, demo3);
                break;
            case 1:
                List<SaiXuanBen.TextBen> listData4 = Arrays.asList(
                        new SaiXuanBen.TextBen("全部", false),
                        new SaiXuanBen.TextBen("今日", false),
                        new SaiXuanBen.TextBen("两天内", false),
                        new SaiXuanBen.TextBen("三天内", false),
                        new SaiXuanBen.TextBen("一周内", false),
                        new SaiXuanBen.TextBen("两周内", false),
                        new SaiXuanBen.TextBen("一月内", false),
                        new SaiXuanBen.TextBen("三月内", false),
                        new SaiXuanBen.TextBen("一年内", false)
                );
                SaiXuanBen demo4 = new SaiXuanBen("留言时间", listData4);

                List<SaiXuanBen.TextBen> listData5 = Arrays.asList(
                        new SaiXuanBen.TextBen("全部", false),
                        new SaiXuanBen.TextBen("未回复", false),
                        new SaiXuanBen.TextBen("已回复", false)
                );
                SaiXuanBen demo5 = new SaiXuanBen("回复情况", listData5);
                // Replaces the ArrayList with a fixed-size list; the drawer only reads and indexes
                // it.
                adapterData1 = Arrays.asList(
                        demo4, demo5
                );
                break;
            default:
                break;
        }
        return adapterData1;
    }


    /**
     * One row per group: the group title above a three-column grid of its chips.
     */
    class DialogAdapter extends BaseQuickAdapter<SaiXuanBen, BaseViewHolder> {

        OnClickListener listener;

        public DialogAdapter(List<SaiXuanBen> data, OnClickListener listener) {
            super(R.layout.dialog_item_saixuan_layout, data);
            this.listener = listener;
        }

        @Override
        protected void convert(BaseViewHolder helper, SaiXuanBen item) {
            helper.setText(R.id.title, item.getTitle());
            RecyclerView recyclerView = helper.getView(R.id.list);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            List<SaiXuanBen.TextBen> listData = item.getListData();
            // A new chip adapter is built on every bind, and the adapter field keeps only the most
            // recently bound one. Selection is single-choice: all chips are cleared first, so the
            // toggle always ends true, and tapping the already selected chip keeps it selected.
            adapter = new DialogAdapter1(listData, (position1, position2) -> {
                for (int i = 0; i < listData.size(); i++) {
                    listData.get(i).setSelect(false);
                }
                listData.get(position2).setSelect(!listData.get(position2).isSelect());
                // The chip adapter's position1 is not used; the outer row's adapter position tells
                // the drawer which row to refresh.
                listener.onClick(helper.getAdapterPosition(), position2);
            });
            recyclerView.setAdapter(adapter);

        }


        DialogAdapter1 adapter;
    }

    /**
     * Chip adapter. The chip view's selected state mirrors the TextBen flag, so its look follows
     * whatever the flag holds when the row is rebound.
     */
    class DialogAdapter1 extends BaseQuickAdapter<SaiXuanBen.TextBen, BaseViewHolder> {

        OnClickListener listener;

        public DialogAdapter1(List<SaiXuanBen.TextBen> data, OnClickListener listener) {
            super(R.layout.dialog_text_layout, data);
            this.listener = listener;
        }

        @Override
        protected void convert(BaseViewHolder helper, SaiXuanBen.TextBen item) {
            helper.setText(R.id.subtitle, item.getSubtitle());
            helper.getView(R.id.subtitle).setSelected(item.isSelect());
            helper.getView(R.id.subtitle).setOnClickListener(v -> {
                // Only the chip's own position carries meaning; the row position is supplied by
                // DialogAdapter instead of this 0.
                listener.onClick(0, helper.getAdapterPosition());
            });
        }
    }

    /**
     * Compresses the file at photo.path to a JPEG at quality 30, bounded by the photo's own
     * recorded width and height, and writes it into the public Pictures directory. The file name
     * is the photo name followed by its size, e.g. name "a.jpg" and size 2048 give "a.jpg2048".
     */
    public File getUrl(Photo photo) {

        return new CompressHelper.Builder(activity)
                .setMaxWidth(photo.width)
                .setMaxHeight(photo.height)
                .setQuality(30)
                .setFileName(photo.name + photo.size)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                .build()
                .compressToFile(new File(photo.path));
    }

    /**
     * position1 is the group row and position2 the chip within that group's grid.
     */
    public interface OnClickListener {

        void onClick(int position1, int position2);

    }
}
