/* Stand-in for the forms framework's tree item: a model shown in a tree, with a list of child items. */
package com.ibm.eec.fef.core.models;

/**
 * A model shown as a tree item; its child items are the items of its child list model.
 */
public interface ITreeItem {

	AbstractListModel getChildListModel();
}
