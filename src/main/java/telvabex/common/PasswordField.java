/*
 * Horizontal panel with an optional label and a masked password field. It offers the same setValue
 * and validate hooks as NameValueField, but builds its layout directly in the constructor.
 */
package telvabex.common;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PasswordField extends JPanel
{
   protected JLabel name;
   protected JPasswordField value;

   public PasswordField( String fieldLabel, int fieldSize )
   {
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

      if ( fieldLabel != null )
      {
         name = new JLabel(fieldLabel, JLabel.LEFT);
         add(name);
         add(Box.createHorizontalGlue());
      }

      // A size of zero or less falls back to 10 columns.
      value = new JPasswordField((fieldSize > 0) ? fieldSize : 10);
      add(value);
   }

   public void setValue( String valueStr )
   {
      if ( validate( valueStr, null ) )
         value.setText( valueStr );
   }

   public String getValue()
   {
      // Built from the char array that getPassword returns; unlike NameValueField, the result is
      // not trimmed.
      return new String( value.getPassword() );
   }

   protected boolean validate( String valueStr, Object params )
   {
      return true;
   }
}
