/*
 * Expandable list adapter that shows file transfers, with one group row per TransferGroup and
 * child rows taken from that group's children list. Callers change the list through onEvent,
 * passing an event number with a single group or a whole list, and every event ends in refresh.
 * Group rows show a title, count, sizes and progress chosen from the group's state. updateProgress
 * writes live progress straight into the row of the group that EventTracker reports as current.
 * Tapping a row's cancel button opens a dialog whose answer comes back to onDialogResult, which
 * cancels one transfer or all of them.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import raltetix.androidViewer.cn.R;

public class RemoteTransferListAdapter extends BaseExpandableListAdapter implements View.OnClickListener, TransferEventListener, OnDialogResultListener {
    protected final String     TAG = "RETransferListViewAdapter";
    protected       Context    context;
    protected       int        groupLayoutResId;
    /**
     * Backing list of groups, where group positions are indexes into it; release sets it to null.
     */
    protected       ArrayList<TransferGroup>    items         = null;
    /**
     * Row titles that bindGroupHolder picks from a group's state; they stay empty until setLabels
     * is called.
     */
    protected       String     defaultLabel      = "";
    protected       String     pendingLabel      = "";
    protected       String     stoppedLabel      = "";
    protected       String     transferringLabel = "";
    protected       String     errorLabel        = "";
    protected       Drawable   activeIcon        = null;
    protected       Drawable   defaultIcon       = null;
    /**
     * Views of the row whose group id matches EventTracker's current group. getGroupView sets it
     * and updateProgress writes to it; it is null when no group is current.
     */
    protected RemoteTransferListAdapter.ViewHolder selectedHolder = null;

    public RemoteTransferListAdapter(Context context, int groupLayoutResId) {
        super();
        this.context     = context;
        this.groupLayoutResId = groupLayoutResId;
        items            = new ArrayList<TransferGroup>();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public TransferGroup getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Copies the given groups into the existing list instead of keeping the caller's list; nothing
     * happens when either list is null.
     */
    public void setItems(ArrayList<TransferGroup> items) {
        if (this.items!=null && items!=null) {
            clearItems();
            this.items.addAll(items);
        }
    }

    public void clearItems() {
        if (this.items!=null) {
            this.items.clear();
        }
    }

    /**
     * Empties and drops the list. After this, setItems, clearItems, updateItem, insertItem,
     * addItem, removeAt and refresh skip their work because of their null checks.
     */
    public void release() {
        if (items!=null) {
            items.clear();
        }
        items = null;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            TransferGroup item = this.items.get(groupPosition);
            ViewHolder holder = null;
            // The totals and mode 7 handling below run only when a new row is inflated, not when a
            // recycled row is reused.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(this.groupLayoutResId, null);
                holder = new RemoteTransferListAdapter.ViewHolder();
                holder.icon        = (ImageView)   convertView.findViewById(R.id.re_transferhistory_icon);
                holder.name        = (TextView)    convertView.findViewById(R.id.re_transferhistory_name);
                holder.count       = (TextView)    convertView.findViewById(R.id.re_transferhistory_count);
                holder.fileInfo    = (TextView)    convertView.findViewById(R.id.re_transferhistory_fileinfo);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.re_transferhistory_progress);
                holder.cancelButton = (ImageButton) convertView.findViewById(R.id.re_transferhistroy_button_cancel);
                holder.cancelButton.setOnClickListener(this);

                //  모든 전송완료 받았을경우 완료 상태(10)로 설정
                getGroup(groupPosition).totalCount = this.getChildrenCount(groupPosition);
                // totalCount comes from the size of the child list; for example, 4 children with
                // getDoneCount equal to 4 give state 10, while an empty group never does.
                if(getGroup(groupPosition).totalCount > 0 && getGroup(groupPosition).totalCount == getGroup(groupPosition).getDoneCount())
                {
                    getGroup(groupPosition).state = 10;
                }
                //  채널 끊어진 모드일 경우 에러 문구 표시
                if(EventTracker.getInstance().getSettings().mode == 7)
                {
                    holder.name.setText(this.errorLabel);

                    if( holder.cancelButton != null )
                    holder.cancelButton.setVisibility(View.INVISIBLE);
                }

                convertView.setTag(holder);
                view = convertView;
            } else {
                holder = (RemoteTransferListAdapter.ViewHolder) convertView.getTag();
            }
            
            EventTracker tracker = EventTracker.getInstance();
            // selectedHolder changes only on an id match or when there is no current group, so
            // drawing other rows leaves an earlier match in place.
            if(null != tracker.getCurrentGroup())
            {
                String id = item.id;
                if(id.equals(tracker.getCurrentGroup().id))
                    selectedHolder = holder;
            }
            else
            {
                selectedHolder = null;
            }
            
            // onClick reads this tag back to find the group of the tapped button. It is set on
            // every call because recycled rows move between positions.
            holder.cancelButton.setTag(groupPosition);
                        
            // Runs for new and recycled rows alike, so a reused row is refilled with this group's
            // fields.
            this.bindGroupHolder(holder, this.getGroup(groupPosition), groupPosition);
        } catch (IndexOutOfBoundsException e) {
            Logger.info(TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            Logger.info(TAG, Log.getStackTraceString(e));
        }
        
        return view;
    }

    /**
     * Fills a group row from TransferGroup fields: the icon by type (type 1 gets activeIcon), the
     * title by state, a done/total count, the transferred/total sizes and the progress value. In
     * mode 7 only the icon is set, and the error text from getGroupView is left in place.
     */
    private void bindGroupHolder(RemoteTransferListAdapter.ViewHolder holder, TransferGroup item, int position) {
        if (holder==null) return;
        if (item==null) return;
        if (holder.icon!=null) {
            holder.icon.setImageDrawable(item.type==1 ? this.activeIcon : this.defaultIcon);
        }

        if( EventTracker.getInstance().getSettings().mode == 7) {
            return ;
        }
        if (holder.name!=null) {
            // The cancel button is made visible first, so a recycled row that was hidden for a
            // finished group shows it again unless the state below hides it.
            if (holder.cancelButton!=null) holder.cancelButton.setVisibility(View.VISIBLE);
            String nameString = "";
            // For example, state 10 with an empty message shows stoppedLabel and hides cancel,
            // while an unlisted state such as 5 shows errorLabel and also hides cancel.
            switch (item.state) {
                case 0:
                case -1:
                    nameString = defaultLabel;
                    break;
                case 1:
                    nameString = item.message.length()>0 ? item.message : this.pendingLabel;
                    break;
                case 2:
                case 10:
                    nameString = item.message.length()>0 ? item.message : this.stoppedLabel;
                    if (holder.cancelButton!=null) holder.cancelButton.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    nameString = this.transferringLabel;
                    break;
                default:
                    nameString = this.errorLabel;
                    if (holder.cancelButton!=null) holder.cancelButton.setVisibility(View.INVISIBLE);
                    break;
            }
            holder.name.setText(nameString);
        }
        if (holder.count!=null) {
            // Produces text such as (3/5) when 3 of 5 are done.
            String countString = String.format("(%d/%d)", item.doneCount, item.totalCount);
            holder.count.setText(countString);
        }
        if (holder.fileInfo!=null) {
            String fileInfoString = String.format("%s/%s", SizeFormatter.format(item.transferredSize), SizeFormatter.format(item.totalSize));
            holder.fileInfo.setText(fileInfoString);
        }
        if (holder.progressBar!=null) {
            holder.progressBar.setProgress(item.progress);
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public ArrayList<TransferGroup> getItems() {
        return this.items;
    }

    /**
     * The loop only confirms that an entry with matchItem's id exists; the removal itself is
     * List.remove on matchItem, which goes by TransferGroup.equals. Breaking right after the
     * removal stops the for-each before it steps over the changed list.
     */
    public void removeItem(TransferGroup matchItem) {
        for (TransferGroup item : this.items) {
            if (item!=null && item.id.equals(matchItem.id)) {
                this.items.remove(matchItem);
                break;
            }
        }
    }

    /**
     * Merges matchItem into every listed group with the same id through updateFrom, keeping the
     * existing objects in place.
     */
    public void updateItem(String id, TransferGroup matchItem) {
        if (this.items!=null) {
            for (TransferGroup item : this.items) {
                if (item!=null && item.id.equals(matchItem.id)) {
                    item.updateFrom(matchItem, false);
                }
            }
        }
    }

    /**
     * Writes event data straight into selectedHolder's views; for example, 3 completed of 5 gives
     * (3/5). A percent of 100 or event type 4 hides cancel, type 4 also forces the bar to 100, and
     * type 7 shows errorLabel. It then asks the list to redraw, which runs getGroupView and
     * bindGroupHolder again for the visible rows.
     */
    public void updateProgress(NotifyEvent notifyEvent) {
    	if(selectedHolder == null)
    	{
    		Logger.warn(TAG, "mHolder is null");
    		return;
    	}
    	
    	if( notifyEvent == null )
    		return;

    	if (this.selectedHolder.name!=null) {
            String titleString = ((notifyEvent.title!=null) && (notifyEvent.title.length() > 0))? String.format("%s", notifyEvent.title) : defaultLabel;
            this.selectedHolder.name.setText(titleString);
        }
        if (this.selectedHolder.count!=null) {
            String countString = String.format("(%d/%d)", notifyEvent.completedCount, notifyEvent.totalCount);
            this.selectedHolder.count.setText(countString);
        }
        if (this.selectedHolder.fileInfo!=null) {
            String fileInfoString = String.format("%s/%s", SizeFormatter.format(notifyEvent.transferredSize), SizeFormatter.format(notifyEvent.totalSize));
            this.selectedHolder.fileInfo.setText(fileInfoString);
        }
        if (this.selectedHolder.progressBar!=null) {
        	final int percent= notifyEvent.getProgressPercent();
        	Logger.info(TAG, "progress : " + percent);
            this.selectedHolder.progressBar.setProgress(percent);
            if( percent == 100 )
            {
            	if( selectedHolder.cancelButton != null )
            		selectedHolder.cancelButton.setVisibility(View.INVISIBLE);
            }
        }
        
        if( notifyEvent.type == 4 )
        {
        	if( selectedHolder.cancelButton != null )
        		selectedHolder.cancelButton.setVisibility(View.INVISIBLE);
        	selectedHolder.progressBar.setProgress(100);
        }
        else if( notifyEvent.type == 7 )
        {
            this.selectedHolder.name.setText(this.errorLabel);
        	
        	if( selectedHolder.cancelButton != null )
        		selectedHolder.cancelButton.setVisibility(View.INVISIBLE);
        }
        
        notifyDataSetChanged();
    }
    
    /**
     * Returns the group's whole children list whatever childPosition is; getChildView indexes that
     * list with childPosition itself.
     */
    @Override
    public ArrayList<ItemInfo> getChild(int groupPosition, int childPosition) {
        return this.items.get(groupPosition).getChildren();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.items.get(groupPosition).getChildren().size();
    }

    /**
     * Only a group in state 1 is cancelled in EventTracker. Every group passed in is still set to
     * state 3 with error code 6100 and has its notification removed by id.
     */
    private void cancelItem(TransferGroup targetItem) {
        if (targetItem==null) return;
        EventTracker tracker = EventTracker.getInstance();
        if (targetItem.state==1) {
            tracker.cancelTransfer(targetItem);
        }
        NotificationRegistry registry = NotificationRegistry.getInstance();
        targetItem.state = 3;
        targetItem.errorCode = 6100;
        registry.removeById(targetItem.id);
    }
    
    /**
     * Counts non-null groups whose isFinished is false; onDialogResult uses this count to choose
     * between cancelling everything and cancelling one group.
     */
    private int countPending() {
        int pending = 0;
        for (TransferGroup item : this.items) {
            if (item!=null && !item.isFinished()) {
                ++pending;
            }
        }
        return pending;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        String title = getChild(groupPosition, childPosition).get(childPosition).getTitle();
        ViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.re_layout_transferhistory_list_child, null);
            holder = new ViewHolder();

            holder.icon = view.findViewById(R.id.re_transferhistory_icon);
            holder.name = view.findViewById(R.id.re_transferhistory_name);
            holder.fileInfo   = (TextView)view.findViewById(R.id.re_transferhistory_fileinfo);
            holder.successMessage = (TextView)view.findViewById(R.id.re_transferhistory_success_message);
            holder.failMessage    = (TextView)view.findViewById(R.id.re_transferhistory_fail_message);

            if (getGroup(groupPosition).children.size() > 0) {
                holder.name.setTag(this.getGroup(groupPosition).children.get(childPosition).getTitle());
            }
            view.setTag(holder);
        } else {
            holder = (RemoteTransferListAdapter.ViewHolder) view.getTag();
        }

        String nameString = title;

        holder.name.setText(nameString);

        // Both messages are reset before the check below, because a recycled row may still show
        // another child's fail message.
        holder.failMessage.setVisibility( View.GONE );
        holder.successMessage.setVisibility( View.VISIBLE );

        ArrayList<ItemInfo> info = getGroup(groupPosition).getChildren();
        // 파일 크기 제한에 걸린 항목은 실패 메시지 표시
        if (info.size() > 0 && info.get(childPosition).isEnabled() ) {
            holder.failMessage.setVisibility( View.VISIBLE );
            holder.successMessage.setVisibility( View.GONE );
            String failMessage = this.context.getString(R.string.re_transfer_file_limit_fail_msg);
            holder.failMessage.setText(
                    String.format(failMessage ,
                            AppState.getInstance().getStatistics().maxFileSize));
        }

        if (info.size() > 0 && info.get(childPosition) != null) {
            String fileInfoString = String.format("%s", SizeFormatter.format(Long.valueOf(info.get(childPosition).getTimestamp())));
            holder.fileInfo.setText(fileInfoString);
        }

        return view;
    }

    /**
     * Scans the list in order and returns the first position whose id matches; for example, ids
     * [a, b, c] with "b" give 1. A null, empty or unknown id gives -1.
     */
    public int indexOfId(String id) {
        if (id!=null && id.length()>0) {
            int position = 0;
            for (TransferGroup item : this.items) {
                if (item!=null && item.id.equals(id)) {
                    return position;
                }
                ++position;
            }
        }
        return -1;
    }

    public void insertItem(int position, TransferGroup item) {
        if (this.items!=null) {
            this.items.add(position, item);
        }
    }

    public void addItem(TransferGroup item) {
        if (this.items!=null) {
            this.items.add(item);
        }
    }

    /**
     * The int argument selects removal by index, not removal by object.
     */
    public void removeAt(int position) {
        if (this.items!=null) {
            this.items.remove(position);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id==R.id.re_transferhistroy_button_cancel) {
            int position = (Integer) view.getTag();
            if (position<0 || position>=this.items.size()) {
                return;
            }

            final TransferGroup targetItem = this.items.get(position);
            // DialogUtil holds a shared context, so it is pointed at this adapter's context while
            // the dialog is built and shown, and then restored.
            Context savedContext = DialogUtil.getContext();
            DialogUtil.setContext(this.context);

            int buttonStyleId = 11;
            // A group in state 1 gets the cancel message and any other group gets the delete
            // message; request id 6009 and the group travel with the dialog to onDialogResult.
            int messageResId = targetItem.state==1 ?
                R.string.re_transfer_msg_cancel :
                R.string.re_transfer_msg_delete;
            DialogUtil.showDialog(
                DialogUtil.createDialog(
                    0,
                    R.string.re_transfer_name,
                    messageResId,
                    buttonStyleId), 6009, this, targetItem);

            DialogUtil.setContext(savedContext);
        }
    }

    /**
     * Cached views of one row, stored in the row's tag. Group rows use icon, name, count,
     * fileInfo, progressBar and cancelButton, and child rows use icon, name, fileInfo and the two
     * messages.
     */
    protected static class ViewHolder {
        ImageView    icon;
        TextView     name;
        TextView     count;
        TextView     fileInfo;
        TextView     successMessage;
        TextView     failMessage;
        ImageButton  cancelButton;
        ProgressBar  progressBar;
    }

    /**
     * Sets the titles that bindGroupHolder and updateProgress choose from; they start empty, so
     * this should be called before rows are drawn.
     */
    public void setLabels(String defaultLabel, String pendingLabel, String stoppedLabel, String transferringLabel, String errorLabel) {
        this.defaultLabel = defaultLabel;
        this.pendingLabel = pendingLabel;
        this.stoppedLabel = stoppedLabel;
        this.transferringLabel = transferringLabel;
        this.errorLabel = errorLabel;
    }

    /**
     * activeIcon is shown for groups of type 1 and defaultIcon for all other groups.
     */
    public void setIcons(Drawable activeIcon, Drawable defaultIcon) {
        this.activeIcon  = activeIcon;
        this.defaultIcon = defaultIcon;
    }

    @Override
    public void onEvent(int name, TransferGroup item, ArrayList<TransferGroup> items) {

        switch (name) {
            // 전송 목록 추가
            case 1:
                if (item!=null) {
                    this.addItem(item);
                }
                break;
            // 전송 목록 제거
            case 2:
                if (item!=null) {
                    this.removeItem(item);
                }
                break;
            case 3:
            case 4:
                if (items!=null) {
                    this.setItems(items);
                }
                break;
            case 5:
                if (item!=null) {
                    this.updateItem(item.id, item);
                }
                break;
            case 6:
                if (items!=null) {
                    this.setItems(items);
                }
                break;
            case 7:
                if (item!=null) {
                    this.updateItem(item.id, item);
                }
                break;
            default: break;
        }
        this.refresh();
    }

    /**
     * Skips the redraw once release has set the list to null.
     */
    public void refresh() {
        if (this.items==null) return;
        this.notifyDataSetChanged();
    }

    @Override
    public void onDialogResult(int requestId, int ok, Object object) {
        if (requestId==6009 && ok==1) {
            TransferGroup targetItem = (TransferGroup) object;
            if (countPending()==0 && targetItem.state==1) {
                EventTracker.getInstance().cancelAll();
                NotificationRegistry registry = NotificationRegistry.getInstance();
                registry.removeById(targetItem.id);
                Logger.info(TAG, "cancelAllTransChannelToREItem()");
            } else {
                cancelItem(targetItem);
                Logger.info(TAG, "cancelTransfer()");
            }
        }
    }
}
