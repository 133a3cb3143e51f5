/*
 * Horizontal panel holding an optional label and a text field. Subclasses can override init, which
 * the constructor calls, to build another layout, and validate, which setValue consults before
 * writing the text.
 */
package telvabex.common;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NameValueField extends JPanel
{
   protected JLabel name;
   protected JTextField value;

   public NameValueField( String fieldLabel, int fieldSize )
   {
      // Because init is overridable, a subclass's init runs before that subclass's own field
      // initialisers.
      init( fieldLabel, fieldSize );
   }

   protected void init( String fieldLabel, int fieldSize )
   {
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

      if ( fieldLabel != null )
      {
         name = new JLabel(fieldLabel, JLabel.LEFT);
         // The equal maximum and minimum fix the label at 150 pixels wide, so stacked instances
         // line up their text fields.
         name.setMaximumSize(new Dimension(150, 15));
         name.setMinimumSize(new Dimension(150, 15));
         add(name);
         add(Box.createHorizontalGlue());
      }

      // A size of zero or less falls back to 10 columns.
      value = new JTextField((fieldSize > 0) ? fieldSize : 10);
      add(value);
   }

   public void setValue( String valueStr )
   {
      // A value that fails validate is dropped silently, leaving the old text.
      if ( validate( valueStr, null ) )
         value.setText( valueStr );
   }

   public String getValue()
   {
      return value.getText().trim();
   }

   protected boolean validate( String valueStr, Object params )
   {
      return true;
   }
}
