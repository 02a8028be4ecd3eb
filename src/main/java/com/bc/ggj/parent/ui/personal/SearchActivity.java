/*
 * Search input screen with a history list kept by DBprovider. Tapping a history entry copies it
 * into the input and searches, and the search button does the same with the typed text. Each
 * search first adds the text to the history. When the activity is launched with FLAG true, it then
 * opens SearchCourseTeacherActivity with the key; otherwise it returns the key to its caller with
 * result code 100 and finishes.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.SearchAdapter;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.DBprovider;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private DBprovider mDBprovider;
	ListView search_listview;
	ImageView search_back;
	Button search_search;
	EditText search_searchinput;
	private SearchAdapter searchAdapter;
	/**
	 * Set once in onCreate from the "FLAG" extra. The default of false selects the mode that
	 * returns a result.
	 */
	private boolean FLAG = false;
	List<String> history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		mDBprovider = DBprovider.getInstance(this);
		FLAG = getIntent().getBooleanExtra("FLAG", false);
		initmember();
	}

	private void initmember() {
		// History is loaded only once, so entries added while this screen is open do not appear in
		// its list.
		history = mDBprovider.get();
		search_back = (ImageView) findViewById(R.id.search_back);
		search_listview = (ListView) findViewById(R.id.search_listview);
		search_search = (Button) findViewById(R.id.search_search);
		search_searchinput = (EditText) findViewById(R.id.search_searchinput);
		searchAdapter = new SearchAdapter(this, history);
		search_listview.setAdapter(searchAdapter);
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The input is filled first because doSearchAction reads the query from the input
				// field, not from the list item.
				search_searchinput.setText(searchAdapter.getItem(arg2)
						.toString());
				doSearchAction();
			}
		});
		search_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			onBackPressed();
			break;
		case R.id.search_search:
			doSearchAction();
			break;

		default:
			break;
		}
	}

	private void doSearchAction() {
		if (FLAG) {
			// The text is stored as typed and the same text is then sent under "key".
			mDBprovider.add(search_searchinput.getText().toString());
			Intent data = new Intent(this, SearchCourseTeacherActivity.class);
			data.putExtra("key", search_searchinput.getText().toString());
			Bundle mBundle = new Bundle();
			// The empty id and name travel in the "data" bundle next to the key.
			mBundle.putString("id", "");
			mBundle.putString("name", "");
			data.putExtra("data", mBundle);
			startActivity(data);
		} else {
			mDBprovider.add(search_searchinput.getText().toString());
			Intent data = new Intent();
			data.putExtra("key", search_searchinput.getText().toString());
			// The caller receives the key in the "key" extra of its activity result, with result
			// code 100.
			setResult(100, data);
			finish();
		}
	}
}
