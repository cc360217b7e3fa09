package iec.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the maker's feedback screen: a text box and a Send button that hands the text to a
 * mail app (ACTION_SEND through the chooser). Built in code, no layout file.
 */
public class FeedbackLWPAct extends Activity {
	EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		text = new EditText(this);
		layout.addView(text, -1, -2);
		Button send = new Button(this);
		send.setText("Send");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
				startActivity(Intent.createChooser(intent, "Send"));
			}
		});
		layout.addView(send, -1, -2);
		setContentView(layout);
	}
}
