/*
 * Horizontal panel pairing an optional label with a combo box filled from the given strings.
 */
package telvabex.common;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NameComboField extends JPanel
{
   protected JLabel name;
   protected JComboBox value;

   public NameComboField( String fieldName, String[] values )
   {
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

      if ( fieldName != null )
      {
         name = new JLabel( fieldName );
         add( name );
         // A 5-pixel strut keeps the label apart from the combo box.
         add( Box.createHorizontalStrut( 5 ) );
      }

      value = new JComboBox( values );
      add( value );
   }

   public String getValue()
   {
      // The cast assumes string items; the result is null when nothing is selected, as with an
      // empty array.
      return (String) value.getSelectedItem();
   }

   public JComboBox getComboBox()
   {
      return value;
   }
}
