package telvabex.dtree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Supplied by the caller of DynamicTree, which calls it on its background worker when a node is
 * expanded.
 */
public interface TreeNodeFactory
{
   DefaultMutableTreeNode[] createChildren( Object userObject ) throws Exception;
}
