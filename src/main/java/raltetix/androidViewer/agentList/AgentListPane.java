/*
 * Shows the contents of one group as two stacked lists, its child groups and its agents, built by
 * filtering the shared AppState.groups and AppState.agents vectors on the group id given to
 * setGroup. setGroup and setActivity must be called before refresh, because refresh reads groupId
 * and calls the activity. refresh removes all child views, updates the title bars and counts,
 * rebuilds both item lists and adapters, starts a LoadThread and hides the activity's progress.
 * layoutViews adds the title bars and lists back one below another and sets loaded. Runnables
 * posted through handler run on the thread that created the pane, which is how connect schedules a
 * retry after a failed login.
 */
package raltetix.AndroidViewer.AgentList;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Vector;

import raltetix.AndroidViewer.Agent.ComputerActivity;
import raltetix.AndroidViewer.AgentLogin.WebLoginActivity;
import raltetix.AndroidViewer.Common.TitleBarSub;
import raltetix.AndroidViewer.Remoteview.ScreenCanvasActivity;
import raltetix.AndroidViewer.cn.R;

import unnamed.AgentInfo;
import unnamed.AgentInfo2;
import unnamed.AppContext;
import unnamed.AppState;

public class AgentListPane extends RelativeLayout
{
	Context context;
	ListView computerList;
	ArrayList computerItems;
	ListView groupList;
	ArrayList groupItems;
	TitleBarSub groupTitle;
	TitleBarSub computerTitle;
	/**
	 * Set by setActivity; refresh calls it without a null check, so it must be set first.
	 */
	AgentListActivity activity;
	private GroupListAdapter groupAdapter;
	private ComputerListAdapter computerAdapter;
	private String groupName;
	/**
	 * Filter key for every list built in refresh; a null value makes refresh throw in
	 * isCurrentGroup2.
	 */
	private String groupId;
	/**
	 * False until layoutViews has added the views; refresh does not reset it.
	 */
	boolean loaded;

	public AgentListPane(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loaded = false;

		init(context);
	}

	private AgentListPane(Context context)
	{
		super(context);
		loaded = false;
		init(context);
	}
	
	public final void setGroup(String Id, String name)
	{
		groupId = Id;
		groupName = name;		
	}
	
	public final void setActivity(AgentListActivity actv)
	{
		activity = actv;
	}
	
	/**
	 * Converts 80.5 density-independent units to pixels, rounded to nearest: at density 2.0, 80.5
	 * * 2 + 0.5 = 161.5, which truncates to 161. At 1.5 it gives 121.
	 */
	final int getItemHeight()
	{
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float density = metrics.density;
		int height = (int)(80.5F * density + 0.5F);
		return height;
	}

	/**
	 * Counts the groups in AppState.groups whose parentId equals the given id; any entry with a
	 * null parentId throws here.
	 */
	private static int countChildGroups(String groupId)
	{
		Vector vector = AppState.groups;
		int count = 0;
		int size = vector.size();
		for (int i = 0; i < size; i++)
		{
			AgentInfo2 agentInfo2 = (AgentInfo2)vector.elementAt(i);
			String parentId = agentInfo2.parentId;
			if (parentId.equals(groupId)) {
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Same scan as countChildGroups, over AppState.agents by groupId.
	 */
	private static int countAgents(String groupId)
	{
		Vector vector = AppState.agents;
		int count = 0;
		int size = vector.size();
		for (int i = 0; i < size; i++)
		{
			AgentInfo agentInfo = (AgentInfo)vector.elementAt(i);
			if (agentInfo.groupId.equals(groupId)) 
			{
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Scans every entry without stopping, so if ids repeat the last match wins; returns "" when no
	 * group has the id.
	 */
	private static String findGroupName(String groupId)
	{
		String name = "";
		Vector vector = AppState.groups;
		
		int size = vector.size();
		for (int i = 0; i < size; i++)
		{
			AgentInfo2 agentInfo2 = (AgentInfo2)vector.elementAt(i);
			if (agentInfo2.id.equals(groupId))
			{
				name = agentInfo2.name;
			}
		}
		
		return name;
	}

	/**
	 * For 2 child groups and 5 agents this yields "Group 2, Agent 5"; refresh builds the same text
	 * inline for each row.
	 */
	private static String buildDescription(String groupId)
	{
		return (new StringBuilder("Group ")).append(countChildGroups(groupId)).append(", ").append("Agent ").toString() + countAgents(groupId);
	}
	
	/**
	 * Logs in with the type and value already stored in AppState.request. On failure retryRunnable
	 * is posted for later, but this call still returns false at once.
	 */
	public final boolean connect()
	{
		boolean success = AppContext.instance.client.login(AppState.request.type, AppState.request.value, "1", "0", AppState.loginParam, AppState.config.loginMode, false);
		if (!success){
			handler.post(retryRunnable);
			
		}
		return success;
	}

	private Runnable retryRunnable = new RetryRunnable(this);
	/**
	 * With no match, or when AppState.agents is empty, null is returned.
	 */
	static AgentInfo findComputer(String computerGuid)
	{
		Vector vector = AppState.agents;
		AgentInfo agentInfo = null;
		int size = vector.size();
		for (int i = 0; i < size; i++)
		{
			agentInfo = (AgentInfo)vector.elementAt(i);
			if (agentInfo.guid.equals(computerGuid))
				break;
		}
		// When nothing matches, the loop leaves agentInfo on the last element, so this check is
		// what turns a miss into null.
		if (agentInfo != null && !agentInfo.guid.equals(computerGuid))
			return null;
		
		return agentInfo;
	}

	/**
	 * An unknown guid does nothing. No extras are added to the intent, so the chosen agent and the
	 * request type and subtype reach the next screen only through AppState.
	 */
	private static void openRemoteControl(Context context, String computerGuid)
	{
		AgentInfo agentInfo = findComputer(computerGuid);
		if (agentInfo == null)
			return;
		AppState.selectedAgent = agentInfo;
		AppState.request.subType = "REMOTECONTROLOTP";
		AppState.request.option = "0";
		AppState.request.type = "REMOTECONTROL";
		
		Intent intent = new Intent(context, ScreenCanvasActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Unlike openRemoteControl, this leaves AppState.request unchanged and passes the agent name
	 * and guid as extras.
	 */
	private static void openWebLogin(Context context, String computerGuid)
	{
		AgentInfo agentInfo = findComputer(computerGuid);
		if (agentInfo == null)
			return;
		AppState.selectedAgent = agentInfo;
		
		Intent intent = new Intent(context, WebLoginActivity.class);
		intent.putExtra("COMPUTERNAME", agentInfo.name);
		intent.putExtra("GUID", agentInfo.guid);
		intent.putExtra("BACKPAGE", "false");
		context.startActivity(intent);
	}

	/**
	 * Passes the current group id along with the agent, so ComputerActivity knows which group it
	 * was opened from.
	 */
	private static void openComputer(Context context, String computerGuid, String groupId)
	{
		AgentInfo agentInfo = findComputer(computerGuid);
		if (agentInfo == null)
			return;
		AppState.selectedAgent = agentInfo;
		
		Intent intent = new Intent(context, ComputerActivity.class);
		intent.putExtra("NAME", agentInfo.name);
		intent.putExtra("GUID", agentInfo.guid);
		intent.putExtra("GRPID", groupId);
		intent.putExtra("BACKPAGE", "false");
		context.startActivity(intent);
	}
	
	/**
	 * Drills into a child group by opening another AgentListActivity, which receives that group as
	 * its parent.
	 */
	private static void openAgentList(Context context, String groupName, String groupId)
	{
		Intent intent = new Intent(context, AgentListActivity.class);
		intent.putExtra("PARENTNAME", groupName);
		intent.putExtra("PARENTID", groupId);		
		intent.putExtra("BACKPAGE", "false");
		System.out.println("PARENTNAME : " + groupName);		
		System.out.println("PARENTID : " + groupId);
		context.startActivity(intent);
	}
	
	/**
	 * Each call starts a new thread, and refresh calls it on every pass.
	 */
	private void startLoadThread()
	{
		LoadThread loadThread = new LoadThread(this);
		loadThread.start();
	}
	
	/**
	 * Each call starts one more PollingThread; nothing here stops earlier ones.
	 */
	public final void startPolling()
	{
		PollingThread pollingThread = new PollingThread(this);
		pollingThread.start();
	}
	Runnable refreshRunnable = new RefreshRunnable(this);
	/**
	 * Touches views, so it must run on the UI thread, for example through refreshRunnable posted
	 * to handler. It removes all children and does not add them back; layoutViews has to run
	 * afterwards.
	 */
	public final void refresh()
	{
		removeAllViewsInLayout();
		invalidate();
		// The activity title is the current group's own name, looked up in AppState.groups.
		activity.setTitle(findGroupName(groupId));
		groupTitle.setTitle(context.getString(R.string.group));
		groupTitle.setCount(countChildGroups(groupId));
		computerTitle.setTitle(context.getString(R.string.computer));
		computerTitle.setCount(countAgents(groupId));	 
		
		// Both lists are emptied before rebuilding, so rows from an earlier group or an earlier
		// refresh are not kept.
		groupItems.clear();
		computerItems.clear();
		
		Vector groupVector = AppState.groups;
		Vector computerVector = AppState.agents;
		Vector packetVector = AppState.packets;
		int groupCount = groupVector.size();
		for (int i = 0; i < groupCount; i++)
		{
			AgentInfo2 groupInfo = (AgentInfo2)groupVector.elementAt(i);
			String itemId = groupInfo.parentId;
			// Only direct children are listed, meaning groups whose parentId equals the current
			// id; grandchildren appear only in the counts of their parent's row.
			if (isCurrentGroup2(itemId))
			{								
				String groupName = groupInfo.name;
				String description = (new StringBuilder("Group ")).append(countChildGroups(groupInfo.id)).append(", ").append("Agent ").toString() + countAgents(groupInfo.id);
				GroupItem cnt = new GroupItem(groupInfo.id, groupName, description);
				groupItems.add(cnt);
			}
		}
		
		Context context1 = context;
		ArrayList arraylist = groupItems;
		
		groupAdapter = new GroupListAdapter(context1, arraylist);
		
		// Adapters are replaced on every refresh, even when the group has no children of that kind.
		groupList.setAdapter(groupAdapter);

		int agentCount = computerVector.size();
		System.out.println("vecAgents.size() : " + agentCount);
		ComputerItem item = null;
		for (int i2 = 0; i2 < agentCount; i2++)
		{
			AgentInfo agentInfo = (AgentInfo)computerVector.elementAt(i2);
			if (isCurrentGroup2(agentInfo.groupId) && isCurrentGroup2(agentInfo.groupId)){
				// The icon follows the status code ("1" expired, "2" over limit) and the online state
				String status = agentInfo.status;
				if (status.equals("0") || status.equals("")){
					String supportYN = agentInfo.online;
					// With status "0" or empty, online "1" or connectState 1 both give the online
					// icon. For example, online "0" with connectState 1 still shows pc, while
					// online "0" with connectState 0 shows pcoff.
					if (supportYN.equals(String.valueOf(1))){
						item = new ComputerItem(R.drawable.pc, agentInfo);
					}else if(agentInfo.connectState == 1){
						item = new ComputerItem(R.drawable.pc, agentInfo);	
					}else{
						item = new ComputerItem(R.drawable.pcoff, agentInfo);
					}
				}		
				else if (status.equals("1")){
					item = new ComputerItem(R.drawable.pcexpired, agentInfo);			
				}
				else if (status.equals("2")){
					// For status "2", only the online flag picks between the two over-limit icons;
					// connectState is not consulted.
					String packetEnabled = agentInfo.online;
					if (packetEnabled.equals(String.valueOf(1))){
						item = new ComputerItem(R.drawable.pcover, agentInfo);
					}
					else{
						item = new ComputerItem(R.drawable.pcoveroff, agentInfo);
					}

				}
				computerItems.add(item);
			}
		}

		Context context2 = context;
		ArrayList arraylist1 = computerItems;
		
		computerAdapter = new ComputerListAdapter(context2, arraylist1);
		computerList.setAdapter(computerAdapter);
		
		// Starts loading only once the adapters are in place, then clears the progress indicator.
		startLoadThread();

		activity.hideProgress();
	}
	
	private boolean isLoaded()
	{
		return loaded;
	}
	
	private boolean isCurrentGroup(String groupId)
	{
		return this.groupId.equals(groupId);
	}

	private boolean isCurrentGroup2(String groupId)
	{
		return this.groupId.equals(groupId);
	}
	
	Runnable layoutRunnable = new LayoutRunnable(this);
	public Handler handler = new Handler();

	private void postRefresh()
	{
		handler.post(refreshRunnable);
	}

	private void postLayout()
	{
		handler.post(layoutRunnable);
	}
	private void postRetry()
	{
		handler.post(retryRunnable);
	}
	
	/**
	 * Increments on every layout and is never reset, so each layout gives the views new ids
	 * counting up from 100.
	 */
	int nextViewId = 100;
	/**
	 * Layout rule 3 is RelativeLayout.BELOW. Each list is sized to item height times its row
	 * count, so every row is shown at full height. When groups are hidden, the computer title is
	 * still placed below whatever id groupList last had.
	 */
	private void layoutViews() {
		if (!AppState.isGroupHidden(context))
		{
			RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
			groupTitle.setId(nextViewId++);
			addView(groupTitle, relativeLayoutParams);
			relativeLayoutParams = new RelativeLayout.LayoutParams(-1, getItemHeight() * groupList.getCount());
			relativeLayoutParams.addRule(3, groupTitle.getId());
			groupList.setId(nextViewId++);
			addView(groupList, relativeLayoutParams);
		}
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		relativeLayoutParams.addRule(3, groupList.getId());
		computerTitle.setId(nextViewId++);
		addView(computerTitle, relativeLayoutParams);
		relativeLayoutParams = new RelativeLayout.LayoutParams(-1, getItemHeight() * computerList.getCount());
		relativeLayoutParams.addRule(3, computerTitle.getId());
		computerList.setId(nextViewId++);
		addView(computerList, relativeLayoutParams);
		loaded = true;
	}

	/**
	 * Called from both constructors; the two lists and their click listeners are created here once
	 * and reused on every refresh.
	 */
	private void init(Context context)
	{
		this.context = context;
		groupItems = new ArrayList();
		computerItems = new ArrayList();
		groupTitle = new TitleBarSub(this.context);
		computerTitle = new TitleBarSub(this.context);
		groupList = new ListView(context);
		computerList = new ListView(context);
		setItemListeners();
	}

	/**
	 * Repeats the group half of layoutViews without checking AppState.isGroupHidden.
	 */
	private void layoutGroupSection()
	{
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		groupTitle.setId(nextViewId++);
		addView(groupTitle, relativeLayoutParams);
		relativeLayoutParams = new RelativeLayout.LayoutParams(-1, getItemHeight() * groupList.getCount());
		relativeLayoutParams.addRule(3, groupTitle.getId());
		groupList.setId(nextViewId++);
		addView(groupList, relativeLayoutParams);
	}


	/**
	 * Repeats the computer half of layoutViews; it relies on groupList already having an id.
	 */
	private void layoutComputerSection()
	{
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		relativeLayoutParams.addRule(3, groupList.getId());
		computerTitle.setId(nextViewId++);
		addView(computerTitle, relativeLayoutParams);
		relativeLayoutParams = new RelativeLayout.LayoutParams(-1, getItemHeight() * computerList.getCount());
		relativeLayoutParams.addRule(3, computerTitle.getId());
		computerList.setId(nextViewId++);
		addView(computerList, relativeLayoutParams);
	}

	private void clearViews()
	{
		removeAllViewsInLayout();
		invalidate();
	}
	
	/**
	 * Each listener holds this pane, so clicks can reach its state and the static open methods.
	 */
	private void setItemListeners()
	{
		groupList.setOnItemClickListener(new GroupItemClickListener(this));
		computerList.setOnItemClickListener(new ComputerItemClickListener(this));
	}
	
	/**
	 * The new list has none of the click listeners that init attached to the old one.
	 */
	private void setGroupList(ListView listView)
	{
		groupList = listView;
	}

	private void setComputerList(ListView listView)
	{
		computerList = listView;
	}

}
