package raltetix.AndroidViewer.About;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import raltetix.AndroidViewer.cn.R;

import unnamed.AppState;

public class AboutActivity extends Activity {
	/**
	 * Holds this instance once onCreate has run; the send methods start their chooser through it,
	 * so they must not be called before onCreate.
	 */
	AboutActivity activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.about);
		
		activity = this;
		
		TextView title = (TextView)findViewById(R.id.tvTitle);
		title.setText("About");	
		
		// The shared title bar layout includes a save button; INVISIBLE hides it but keeps its
		// space, so the title does not shift.
		Button btn = (Button)findViewById(R.id.btnTitleSave);		
		btn.setVisibility(View.INVISIBLE);
		
		// Each lookup is null-checked, so a layout that lacks this button is skipped instead of
		// throwing a NullPointerException.
		if(findViewById(R.id.btnWebsite) != null)
		findViewById(R.id.btnWebsite).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openWebsite(v.getContext());				
			}
		});
		
		if(findViewById(R.id.recommend) != null)
		findViewById(R.id.recommend).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendRecommendMail();				
			}
		});
				
		// This second website id gets the same handler as btnWebsite, so either layout variant
		// works.
		if(findViewById(R.id.btnWebsiteskt) != null)
			findViewById(R.id.btnWebsiteskt).setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openWebsite(v.getContext());				
				}
			});
		
		if(findViewById(R.id.recommendbtn) != null)
			findViewById(R.id.recommendbtn).setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sendRecommendMail();				
				}
			});
		// Feedback and feedbackbtn both lead to sendFeedbackMail, just as recommend and
		// recommendbtn both lead to sendRecommendMail.
		if(findViewById(R.id.feedback) != null)
			findViewById(R.id.feedback).setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sendFeedbackMail();				
				}
			});
		
		if(findViewById(R.id.feedbackbtn) != null)
			findViewById(R.id.feedbackbtn).setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sendFeedbackMail();				
				}
			});
		
		((TextView)findViewById(R.id.copyright1)).setTextSize(AppState.g_textSize);
		((TextView)findViewById(R.id.copyright2)).setTextSize(AppState.g_textSize);
				
	}
	/**
	 * Prints to standard output before passing the stop event to the framework.
	 */
	@Override public void onStop() {
        System.out.println("onStop");        
        super.onStop();
    }

	/**
	 * startActivity throws ActivityNotFoundException when no installed app can view the parsed
	 * URI.
	 */
	private void openWebsite(Context context)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(context.getString(R.string.aboutweblink)));
		startActivity(intent);
	}
	
	private void setCopyrightTextSize()
	{	
		((TextView)findViewById(R.id.copyright1)).setTextSize(AppState.g_textSize);
		((TextView)findViewById(R.id.copyright2)).setTextSize(AppState.g_textSize);
	}
	/**
	 * Puts together the recommendation body as the comment word, a blank line, the comment, a
	 * blank line, the PC start line, then the homepage and PC end line, two more blank lines and
	 * the sign-off.
	 */
	private String buildFriendMailText()
	{
		StringBuilder sbMessage = new StringBuilder();
		sbMessage.append(getString(R.string.mailtofriend_comment_word) + " \n\n");
		sbMessage.append(getString(R.string.mailtofriend_comment) + "\n\n");
		sbMessage.append(getString(R.string.mailtofriend_forpc_start)+"\n");
		sbMessage.append(getString(R.string.mailtofriend_homepage2) + getString(R.string.mailtofriend_forpc_end)+"\n");
		sbMessage.append("\n\n");
		sbMessage.append(getString(R.string.msg_sendfrom));
		return sbMessage.toString();
	}
	
	/**
	 * Leaves several empty lines between the comment word and the sign-off to give the user room
	 * to type.
	 */
	private String buildFeedbackMailText()
	{
		StringBuilder sbMessage = new StringBuilder();
		sbMessage.append(getString(R.string.mailtofriend_comment_word) + " \n\n\n\n");
		sbMessage.append(getString(R.string.msg_sendfrom));
		return sbMessage.toString();
	}
	private void sendBlankMail()
	{
		Intent mailIntent = new Intent( android.content.Intent.ACTION_SEND );
		mailIntent.setType("plain/text");
		
		String emailTo[] = {""};
		mailIntent.putExtra(Intent.EXTRA_EMAIL, emailTo);
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		mailIntent.putExtra(Intent.EXTRA_TEXT, "");
		activity.startActivity(Intent.createChooser( mailIntent, "Send mail..."));
	}
	/**
	 * Subject and body come from resources, and the chooser lets the user pick which mail app
	 * sends the message.
	 */
	public final void sendRecommendMail()
    {
        Intent mailIntent = new Intent( android.content.Intent.ACTION_SEND );
        mailIntent.setType("plain/text");
        
        String emailTo[] = {""};
        mailIntent.putExtra(Intent.EXTRA_EMAIL, emailTo);
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mailtofriend_subject));
        mailIntent.putExtra(Intent.EXTRA_TEXT, buildFriendMailText());
        activity.startActivity(Intent.createChooser( mailIntent, "Send mail..."));
    }    
	public final void sendFeedbackMail()
    {
        Intent mailIntent = new Intent( android.content.Intent.ACTION_SEND );
        mailIntent.setType("plain/text");
        
        // The feedback address is read from a string resource, so it can differ between resource
        // sets.
        String emailTo[] = {getString(R.string.mailfeedback_to)};
        mailIntent.putExtra(Intent.EXTRA_EMAIL, emailTo);
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mailfeedback_subject));
        mailIntent.putExtra(Intent.EXTRA_TEXT, buildFeedbackMailText());
        activity.startActivity(Intent.createChooser( mailIntent, "Send mail..."));
    }    
	
}
