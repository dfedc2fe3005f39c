/*
 * Fills a list view with rows about one computer. getView picks a layout from the view type of the
 * item at each position, but every bind method reads only the first list element, so all rows show
 * that element's data. Type 0 rows inflate the summary layout, store their sub-views in the shared
 * holder field and get the header, network and access sections bound. Types 1 and 2 inflate the
 * detail layout and bind one section each. adjustHeight later resizes the type 0 row that was
 * bound last, through holder, and bindAll repeats the type 0 binding on a view supplied by the
 * caller.
 */
package app.core;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import raltetix.androidViewer.cn.R;

/**
 * 电脑信息列表适配器。
 * <p>
 *   按行的 view type：
 *     0 → R.layout.aboutcomputer (电脑信息总览 + 网络信息 + 访问信息)
 *     1 → R.layout.aboutcomputer2 (网络信息)
 *     2 → R.layout.aboutcomputer2 (访问信息)
 *   各行显示的都是列表第一项的数据。
 * </p>
 */
public class ComputerListAdapter extends BaseAdapter {

    // -------------------------------------------------------------------------
    // 内部字段
    // -------------------------------------------------------------------------

    /** 用于读取字符串资源及判断是否显示 OS 图标。 */
    private Context context;

    /** 列表数据源。 */
    private List<Computer> computers;

    /** 创建行视图用的 inflater。 */
    private LayoutInflater inflater;

    /** 持有 view type 0 行的子视图引用，供 {@link #adjustHeight()} 重新计算高度。 */
    private ViewHolder holder = null;

    // -------------------------------------------------------------------------
    // 构造
    // -------------------------------------------------------------------------

    /**
     * @param context 用于获取 LayoutInflater 与字符串资源。
     * @param computerInfos 列表数据源。
     */
    public ComputerListAdapter(Context context, List<Computer> computerInfos) {
        super();
        // The inflater is fetched once here and reused by every getView call; context is kept for
        // string lookups and the OS icon check.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.computers = computerInfos;
    }

    // -------------------------------------------------------------------------
    // 数据绑定
    // -------------------------------------------------------------------------

    private void bindHeader(View v) {
        // Every row reads element 0, not its own position, so the list must hold at least one
        // element; a null first element leaves the view as it is.
        Computer computer = this.computers.get(0);
        if (computer == null) {
            return;
        }

        // OS 图标
        {
            // The icon is set before the name-view check below. setOsIcon runs only when
            // IntentFactory.shouldShowOsIcon returns true; otherwise setNoOsIcon runs, and it
            // leaves the image unchanged.
            ImageView imageViewPCLogo = v.findViewById(R.id.imgcomupter);
            if (IntentFactory.shouldShowOsIcon(context)) {
                setOsIcon(computer, imageViewPCLogo);
            } else {
                setNoOsIcon(computer, imageViewPCLogo);
            }
        }

        // name
        TextView textViewComputerName = v.findViewById(R.id.tvaboutcomputername);
        // A layout without the name view stops binding here, so explanation, status and OS name
        // are not touched.
        if (textViewComputerName == null)
            return;
        textViewComputerName.setText(computer.name);

        // explanation
        TextView textViewExplain = v.findViewById(R.id.tvaboutcomputerexplain);
        textViewExplain.setText(computer.explanation);

        // status
        TextView textViewStatus = v.findViewById(R.id.tvaboutcomputerstatus);
        // status 1 shows Online and any other value, for example 0, shows Offline. typeCode "52"
        // makes the status INVISIBLE, which still keeps its space, unlike GONE; typeCode must be
        // non-null for equals.
        textViewStatus.setText((computer.status == 1) ? "Online" : "Offline");
        textViewStatus.setVisibility(computer.typeCode.equals("52") ? View.INVISIBLE : View.VISIBLE);

        // OS name
        TextView textViewOSName = v.findViewById(R.id.tvaboutcomputerosname);
        textViewOSName.setText(computer.osName);
    }

    /**
     * 网络信息。
     * <p>字段映射：</p>
     * <ul>
     *   <li>column1 = {@code getString(R.string.localip)}    → {@code computer.localIp}</li>
     *   <li>column2 = {@code getString(R.string.globalip)} → {@code computer.globalIp}；
     *       typeCode 为 "52" 或 "51" 时为 {@code getString(R.string.subnetmask)} → {@code computer.subnetMask}</li>
     *   <li>column3 = {@code getString(R.string.macaddress)} → {@code computer.macAddress}</li>
     * </ul>
     */
    private void bindNetworkInfo(View v) {
        Computer computer = this.computers.get(0);
        if (computer == null) {
            return;
        }

        // FMT only formats the AppLogger lines and never the displayed text.
        final String FMT = "%s : %s";
        TextView textViewColumn = v.findViewById(R.id.tvac2column1);
        // The first label doubles as a presence check: a view without the network section is left
        // untouched.
        if (textViewColumn == null) {
            return;
        }

        textViewColumn.setText(context.getString(R.string.localip));
        ((TextView) v.findViewById(R.id.tvac2value1)).setText(computer.localIp);

        // Either "52" or "51" swaps the second row from global IP to subnet mask. For example,
        // typeCode "51" shows the subnetmask label with computer.subnetMask, and "10" shows the
        // globalip label with computer.globalIp.
        if (computer.typeCode.equals("52") || computer.typeCode.equals("51")) {
            ((TextView) v.findViewById(R.id.tvac2column2)).setText(context.getString(R.string.subnetmask));
            ((TextView) v.findViewById(R.id.tvac2value2)).setText(computer.subnetMask);
            AppLogger.log(String.format(FMT, "subnet mask", computer.subnetMask));
        } else {
            ((TextView) v.findViewById(R.id.tvac2column2)).setText(context.getString(R.string.globalip));
            ((TextView) v.findViewById(R.id.tvac2value2)).setText(computer.globalIp);
            AppLogger.log(String.format(FMT, "global ip", computer.globalIp));
        }

        ((TextView) v.findViewById(R.id.tvac2column3)).setText(context.getString(R.string.macaddress));
        ((TextView) v.findViewById(R.id.tvac2value3)).setText(computer.macAddress);
        AppLogger.log(String.format(FMT, "mac", computer.macAddress));
    }

    /**
     * 访问信息。
     * <p>字段映射：</p>
     * <ul>
     *   <li>column1 = {@code getString(R.string.lastaccesstime)} → {@code computer.lastAccessTime}</li>
     *   <li>column2 = {@code getString(R.string.regtime)}        → {@code computer.regTime}</li>
     *   <li>column3 = {@code getString(R.string.lastuser)}       → {@code computer.lastUser}</li>
     * </ul>
     * <p>typeCode 为 "52" 或 "51" 时隐藏 column1 与 column3。</p>
     */
    private void bindAccessInfo(View v) {
        Computer computer = this.computers.get(0);
        if (computer == null) {
            return;
        }

        // Size 14 is applied to the first two values only; the third value keeps the size set in
        // the layout.
        final int VAL_TXT_SIZE = 14;
        TextView tvher1 = v.findViewById(R.id.tvac3column1);
        // A view without the access section is skipped, the same way as in bindNetworkInfo.
        if (tvher1 == null) {
            return;
        }

        tvher1.setText(context.getString(R.string.lastaccesstime));
        TextView tvval1 = v.findViewById(R.id.tvac3value1);
        tvval1.setText(computer.lastAccessTime);
        tvval1.setTextSize(VAL_TXT_SIZE);

        ((TextView) v.findViewById(R.id.tvac3column2)).setText(context.getString(R.string.regtime));
        TextView tvval2 = v.findViewById(R.id.tvac3value2);
        tvval2.setText(computer.regTime);
        tvval2.setTextSize(VAL_TXT_SIZE);

        TextView tvher3 = v.findViewById(R.id.tvac3column3);
        tvher3.setText(context.getString(R.string.lastuser));
        TextView tvval3 = v.findViewById(R.id.tvac3value3);
        tvval3.setText(computer.lastUser);

        // Visibility is set in both branches, so a view rebound after a "51"/"52" computer gets
        // its first and third rows back. The second row (registration time) stays visible in
        // either case.
        if (computer.typeCode.equals("52") || computer.typeCode.equals("51")) {
            tvher1.setVisibility(View.GONE);
            tvher3.setVisibility(View.GONE);
            tvval1.setVisibility(View.GONE);
            tvval3.setVisibility(View.GONE);
        } else {
            tvher1.setVisibility(View.VISIBLE);
            tvher3.setVisibility(View.VISIBLE);
            tvval1.setVisibility(View.VISIBLE);
            tvval3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fixed header text sizes, in the sp units that TextView.setTextSize(float) uses;
     * tvcolumnosname is the OS label next to the OS name value.
     */
    private void applyTitleTextSizes(View v) {
        ((TextView) v.findViewById(R.id.tvaboutcomputername)).setTextSize(18);
        ((TextView) v.findViewById(R.id.tvaboutcomputerexplain)).setTextSize(12);
        ((TextView) v.findViewById(R.id.tvaboutcomputerstatus)).setTextSize(12);
        ((TextView) v.findViewById(R.id.tvcolumnosname)).setTextSize(17);
        ((TextView) v.findViewById(R.id.tvaboutcomputerosname)).setTextSize(11);
    }

    /**
     * Sets all six tvac2 cells to 14, whichever section the row bound; getView calls it for both
     * type 1 and type 2 rows.
     */
    private void applyDetailTextSizes(View v) {
        final int TEXTSIZE = 14;

        ((TextView) v.findViewById(R.id.tvac2column1)).setTextSize(TEXTSIZE);
        ((TextView) v.findViewById(R.id.tvac2value1)).setTextSize(TEXTSIZE);

        ((TextView) v.findViewById(R.id.tvac2column2)).setTextSize(TEXTSIZE);
        ((TextView) v.findViewById(R.id.tvac2value2)).setTextSize(TEXTSIZE);

        ((TextView) v.findViewById(R.id.tvac2column3)).setTextSize(TEXTSIZE);
        ((TextView) v.findViewById(R.id.tvac2value3)).setTextSize(TEXTSIZE);
    }

    /**
     * Leaves the image view's current image in place.
     */
    private void setNoOsIcon(Computer computerInfo, ImageView imgcomputer) {}

    // osType: "0"/"2" → PC，"1" → Apple，"3" → Android；其他值不设置图标
    private void setOsIcon(Computer computerInfo, ImageView imgcomputer) {
        // online or not
        if (computerInfo.status == 1) {
            // Online means status == 1. osType "0" or "2" gives the PC icon, "1" Apple and "3"
            // Android; for example, status 0 with osType "1" sets status_apple_off. Any other
            // osType returns without changing the image.
            if (computerInfo.osType.equals("0") || computerInfo.osType.equals("2")) {
                imgcomputer.setImageResource(R.drawable.status_pc_on);
            } else if (computerInfo.osType.equals("1")) {
                imgcomputer.setImageResource(R.drawable.status_apple_on);
            } else if (computerInfo.osType.equals("3")) {
                imgcomputer.setImageResource(R.drawable.status_android_on);
            } else {
                return;
            }
        } else {
            if (computerInfo.osType.equals("0") || computerInfo.osType.equals("2")) {
                imgcomputer.setImageResource(R.drawable.status_pc_off);
            } else if (computerInfo.osType.equals("1")) {
                imgcomputer.setImageResource(R.drawable.status_apple_off);
            } else if (computerInfo.osType.equals("3")) {
                imgcomputer.setImageResource(R.drawable.status_android_off);
            } else {
                return;
            }
        }
    }

    // -------------------------------------------------------------------------
    // 高度调整
    // -------------------------------------------------------------------------

    /**
     * 根据当前 {@link #holder} 把 {@code root} 的 LayoutParams.height 重置为
     * 各子区高度的累加值。
     * <ul>
     *   <li>holder==null → 返回 0</li>
     *   <li>aboutLayout / osLayout / expandableLayout 非空则累加其高度；
     *       remoteFunctionsLayout 非空且可见时累加其高度</li>
     *   <li>再加 15</li>
     *   <li>root 的最小高度设为原高度 + 100</li>
     * </ul>
     *
     * @return 调整后的总高度 (px)
     */
    public int adjustHeight() {
        // holder is null until getView has produced a type 0 row, so nothing is resized before
        // then.
        if (holder == null) {
            return 0;
        }

        // Sums the declared LayoutParams heights, not measured heights. For example, 200 + 80 +
        // 120, plus 60 when the remote section is shown, plus 15 gives 475. A MATCH_PARENT or
        // WRAP_CONTENT child adds its negative constant.
        int height = 0;
        if (holder.aboutLayout != null) {
            height += holder.aboutLayout.getLayoutParams().height;
            Log.d("remoteview", "#1 view height:" + height);
        }
        if (holder.osLayout != null) {
            height += holder.osLayout.getLayoutParams().height;
            Log.d("remoteview", "#2 view height:" + height);
        }
        if (holder.expandableLayout != null) {
            height += holder.expandableLayout.getLayoutParams().height;
            Log.d("remoteview", "#3 view height:" + height);
        }
        // isShown is false when this view or any ancestor is not VISIBLE, or when it is detached,
        // so a hidden remote section adds nothing.
        if (holder.remoteFunctionsLayout != null && holder.remoteFunctionsLayout.isShown()) {
            height += holder.remoteFunctionsLayout.getLayoutParams().height;
            Log.d("remoteview", "#4 view height:" + height);
        }
        height += 15;

        if (holder.root != null) {
            // The cast holds because getView inflates the row against the list parent, which gives
            // it AbsListView.LayoutParams.
            AbsListView.LayoutParams lp  = (AbsListView.LayoutParams) holder.root.getLayoutParams();
            int originH = lp.height;
            lp.height = height;
            holder.root.setLayoutParams(lp);
            // The minimum is based on the height before this call, not the new sum: for example,
            // an old height of 400 gives a minimum of 500 while lp.height becomes 475.
            holder.root.setMinimumHeight(originH + 100);
            Log.d("remoteview", "#6 view height:" + height + ", rootheight:" + originH);
            holder.root.requestLayout();
        }

        return height;
    }

    /**
     * 返回 view type 0 行的 ViewHolder（尚未创建时为 {@code null}）。
     */
    public ViewHolder getHolder() {
        // Returns the holder of the type 0 row bound last; it is null before any such row exists.
        return this.holder;
    }

    // -------------------------------------------------------------------------
    // BaseAdapter 实现
    // -------------------------------------------------------------------------

    @Override
    public int getCount() {
        // The row count follows the list size even though every row shows element 0.
        return this.computers.size();
    }

    @Override
    public Object getItem(int position) {
        return this.computers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an element when the list changes.
        return position;
    }

    /**
     * 按行的 view type 创建或填充视图。<br>
     * - 0：创建 / 复用 {@code R.layout.aboutcomputer}，通过 {@link ViewHolder} 保存子区引用，
     *   并填充总览、网络信息与访问信息。<br>
     * - 1：inflate {@code R.layout.aboutcomputer2}，由 {@link #bindNetworkInfo} 填充网络信息。<br>
     * - 2：inflate {@code R.layout.aboutcomputer2}，由 {@link #bindAccessInfo} 填充访问信息。<br>
     * - 其他：返回 {@code null}。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // The item at this position chooses only the layout; the data bound is still element 0.
        switch (this.computers.get(position).getViewType()) {
            case 0:
                // A recycled view is reused only when its tag is a ViewHolder; a type 1/2 view,
                // which has no tag, is replaced by a fresh summary layout.
                if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                    convertView = inflater.inflate(R.layout.aboutcomputer, parent, false);

                    // Replacing the field makes adjustHeight act on this newest row.
                    this.holder = new ViewHolder();
                    this.holder.remoteButton = convertView.findViewById(R.id.btnRemoteControl);
                    this.holder.root = convertView;

                    this.holder.aboutLayout = convertView.findViewById(R.id.aboutcomputerlayout);
                    this.holder.osLayout = convertView.findViewById(R.id.computerinfo_os_layout);
                    this.holder.expandableLayout = convertView.findViewById(R.id.computerinfo_expandable_layout);
                    this.holder.remoteFunctionsLayout = convertView.findViewById(R.id.rv_remotefunctions_layout);

                    convertView.setTag(this.holder);
                } else {
                    // A reused row points the shared field back at its own holder.
                    this.holder = (ViewHolder) convertView.getTag();
                }

                bindHeader(convertView);
                bindNetworkInfo(convertView);
                bindAccessInfo(convertView);

                // The row itself takes no clicks or focus; child views keep their own settings.
                convertView.setClickable(false);
                convertView.setFocusable(false);
                applyTitleTextSizes(convertView);
                v = convertView;
                break;
            case 1:
                // Types 1 and 2 ignore convertView and inflate a new view on every call.
                v = inflater.inflate(R.layout.aboutcomputer2, parent, false);
                bindNetworkInfo(v);
                v.setClickable(false);
                applyDetailTextSizes(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.aboutcomputer2, parent, false);
                bindAccessInfo(v);
                v.setClickable(false);
                applyDetailTextSizes(v);
                break;
            default:
                // Any other view type yields a null view.
                v = null;
                break;
        }
        return v;
    }

    /**
     * 把列表第一项的数据重新绑定到给定的行视图上，并设置标题字号。
     *
     * @param content 行视图
     */
    public void bindAll(View content) {
        // Binds the same sections as a type 0 row in getView, but leaves holder, clickability and
        // focus unchanged.
        bindHeader(content);
        bindNetworkInfo(content);
        bindAccessInfo(content);
        applyTitleTextSizes(content);
    }

    // -------------------------------------------------------------------------
    // ViewHolder
    // -------------------------------------------------------------------------

    /**
     * 持有 {@link #getView} 在 view type 0 行创建的子视图引用。
     */
    protected static class ViewHolder {
        /** R.id.btnRemoteControl */
        Button remoteButton;
        /** 整行 root 视图 */
        View root;
        /** R.id.aboutcomputerlayout */
        View aboutLayout;
        /** R.id.computerinfo_os_layout */
        View osLayout;
        /** R.id.computerinfo_expandable_layout */
        View expandableLayout;
        /** R.id.rv_remotefunctions_layout */
        View remoteFunctionsLayout;
    }
}
