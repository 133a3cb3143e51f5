package telvabex;

import telvabex.common.PasswordField;
import telvabex.dtree.DTreeNode;
import telvabex.dtree.DynamicTree;
import telvabex.dtree.TreeNodeFactory;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Example of the library parts: a password field above a tree of a directory's sub-directories,
 * whose children are loaded on the tree's worker when a node is expanded.
 */
public class TreeExample extends AppFrame
{
   public TreeExample( File dir ) throws Exception
   {
      TreeNodeFactory factory = new TreeNodeFactory()
      {
            public DefaultMutableTreeNode[] createChildren( Object userObject )
            {
               File[] files = ( (File) userObject ).listFiles();
               List children = new ArrayList();
               // An unreadable directory lists as null and gets no children.
               if ( files != null )
               {
                  Arrays.sort( files );
                  for ( int i = 0; i < files.length; i++ )
                  {
                     if ( files[i].isDirectory() )
                        children.add( createNode( files[i] ) );
                  }
               }
               return (DefaultMutableTreeNode[]) children.toArray( new DefaultMutableTreeNode[0] );
            }
         };

      // The root is filled once here, so every expansion the user makes loads through the worker.
      DTreeNode root = new DTreeNode();
      root.setUserObject( dir );
      DefaultMutableTreeNode[] children = factory.createChildren( dir );
      for ( int i = 0; i < children.length; i++ )
         root.add( children[i] );

      getContentPane().add( new PasswordField( "Password:", 10 ), BorderLayout.NORTH );
      getContentPane().add( new JScrollPane( new DynamicTree( root, factory ) ), BorderLayout.CENTER );
   }

   /**
    * The placeholder child lets the node be expanded before its real children are loaded.
    */
   static DTreeNode createNode( File dir )
   {
      DTreeNode node = new DTreeNode();
      node.setUserObject( dir );
      node.add( new DefaultMutableTreeNode( "loading..." ) );
      return node;
   }

   public static void main( String[] args ) throws Exception
   {
      File dir = new File( ( args.length > 0 ) ? args[0] : System.getProperty( "user.home" ) );
      new TreeExample( dir ).startup();
   }
}
