/*
 * Tree node type that adds nothing to DefaultMutableTreeNode.
 */
package telvabex.dtree;

import javax.swing.tree.DefaultMutableTreeNode;

public class DTreeNode extends DefaultMutableTreeNode
{
}
