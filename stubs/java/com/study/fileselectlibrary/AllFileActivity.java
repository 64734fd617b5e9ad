// Stand-in for the file-select library's chooser screen (not served): a plain file list built in code.
// Extra "max" (int) caps how many files can be ticked; "确定" returns resultCode 200 with the parcelable list "file".
package com.study.fileselectlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.study.fileselectlibrary.bean.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AllFileActivity extends Activity {
    public static final int RESULT_FILES = 200;
    public static final String EXTRA_MAX = "max";
    public static final String EXTRA_FILE = "file";

    private int max;
    private File root, dir;
    private final List<File> entries = new ArrayList<>();
    private final ArrayList<FileItem> selected = new ArrayList<>();
    private TextView title;
    private Button ok;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
        root = pickRoot();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        title = new TextView(this);
        title.setSingleLine(true);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ok = new Button(this);
        ok.setOnClickListener(v -> finishWithSelection());
        bar.addView(ok);
        page.addView(bar);

        ListView list = new ListView(this);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() { return entries.size(); }

            @Override
            public Object getItem(int position) { return entries.get(position); }

            @Override
            public long getItemId(int position) { return position; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(AllFileActivity.this);
                row.setPadding(pad, pad, pad, pad);
                File f = entries.get(position);
                boolean up = f.equals(dir.getParentFile()) && !dir.equals(root);
                boolean on = selected.contains(new FileItem(f));
                row.setText(up ? "../ 返回上一级" : f.isDirectory() ? f.getName() + "/" : (on ? "✓ " : "   ") + f.getName() + "  (" + sizeText(f.length()) + ")");
                row.setBackgroundColor(on ? Color.parseColor("#DDEEFF") : Color.TRANSPARENT);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onPick(entries.get(position)));
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        open(root);
    }

    private File pickRoot() {
        File ext = Environment.getExternalStorageDirectory();
        if (ext != null && ext.canRead() && ext.listFiles() != null) return ext;
        File own = getExternalFilesDir(null);
        return own != null ? own : getFilesDir();
    }

    private void open(File folder) {
        dir = folder;
        entries.clear();
        File[] files = folder.listFiles();
        List<File> found = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(found, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        if (!folder.equals(root) && folder.getParentFile() != null) entries.add(folder.getParentFile());
        for (File f : found) if (!f.isHidden()) entries.add(f);
        title.setText(folder.getAbsolutePath());
        refresh();
    }

    private void onPick(File f) {
        if (f.isDirectory()) {
            open(f);
            return;
        }
        FileItem item = new FileItem(f);
        if (selected.contains(item)) selected.remove(item);
        else if (selected.size() < max) selected.add(item);
        else if (max == 1) { selected.clear(); selected.add(item); }
        else Toast.makeText(this, "最多选择" + max + "个文件", Toast.LENGTH_SHORT).show();
        refresh();
    }

    private void refresh() {
        ok.setText("确定(" + selected.size() + "/" + max + ")");
        adapter.notifyDataSetChanged();
    }

    private void finishWithSelection() {
        if (selected.isEmpty()) {
            Toast.makeText(this, "请选择文件", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_FILE, new ArrayList<>(selected));
        setResult(RESULT_FILES, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (dir != null && !dir.equals(root) && dir.getParentFile() != null) open(dir.getParentFile());
        else super.onBackPressed();
    }

    private static String sizeText(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format("%.1fKB", bytes / 1024f);
        return String.format("%.1fMB", bytes / 1024f / 1024f);
    }
}
