package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLanguage;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Lets the user choose the app language. The language in use is checked; a tap returns the
 * chosen enumLanguage to SettingFragment, which applies it and asks for a restart.
 */
public class LanguageListActivity extends AppCompatActivity {

    /** Key of the chosen enumLanguage in the result. */
    public static final String EXTRA_LANGUAGE = "LANGUAGE";

    /** The rows in the order of the list. */
    private static final enumLanguage[] LANGUAGES = {enumLanguage.TH, enumLanguage.EN};

    public LanguageListActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        initToolbar();
        initList();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.setting_language);
    }

    private void initList() {
        ListView listView = new ListView(this);
        ((FrameLayout) findViewById(R.id.contentContainer)).addView(listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                new String[]{getString(R.string.thai), getString(R.string.english)}));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Any locale other than Thai counts as English, as SettingFragment shows it.
        listView.setItemChecked(Utils.isThaiCurrentLocale() ? 0 : 1, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(EXTRA_LANGUAGE, LANGUAGES[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
