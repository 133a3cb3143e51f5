package telvabex.dtree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Supplied by the caller of DynamicTree. Runs on the tree's background worker, never on the event
 * thread.
 */
public interface TreeNodeFactory
{
   DefaultMutableTreeNode[] createChildren( Object userObject ) throws Exception;
}
