/*
 * Feeds an ExpandableListView from a list of group titles and, for each title, a list of child
 * strings that the map holds under that title. Every group and child row is one TextView, taken
 * from a stock platform layout and reused when the list hands back an old row. The constructor
 * keeps the list and the map by reference, so they must stay in step with each other.
 */
package jam.endo.downloader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> titles;
    private final Map<String, List<String>> children;

    public CustomExpandableListAdapter(Context context, List<String> titles, Map<String, List<String>> children) {
        this.context = context;
        this.titles = titles;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every title needs an entry in children. For a title with none, get returns null and this
        // line throws NullPointerException.
        return children.get(titles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(titles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when a title is removed, so they are declared
        // unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return textView(android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return textView(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View textView(int layout, Object text, View convertView, ViewGroup parent) {
        // Only a new row is inflated. A recycled row keeps its TextView and just gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text.toString());
        return convertView;
    }
}
