/*
 * Supplies JavaBeans introspection data for GenDDList to GUI builders. getPropertyDescriptors
 * binds five properties to getter and setter names on that class, and getIcon maps each of the
 * four standard icon kinds to a file name, loading an image only when that name is set.
 */
package no.dranorix.omr.ui;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean beskrivelse. 
 *
 * 
 */

public class GenDDListBeanInfo extends SimpleBeanInfo {
  /**
   * Class against which each descriptor's getter and setter names are resolved by reflection.
   */
  Class<GenDDList> beanClass = GenDDList.class;
  String iconColor16x16Filename;
  /**
   * Only this icon kind has a file; the other three names stay null, so getIcon returns null for
   * them.
   */
  String iconColor32x32Filename = "GenDDList.jpg";
  String iconMono16x16Filename;
  String iconMono32x32Filename;

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // The constructor resolves both accessor names on beanClass; if any one fails,
      // IntrospectionException jumps to the catch and the whole array becomes null, not a partial
      // list.
      PropertyDescriptor _objectModel = new PropertyDescriptor( "objectModel", beanClass, "getObjectModel", "setObjectModel" );
      _objectModel.setDisplayName( "objectModel" );
      _objectModel.setShortDescription( "objectModel" );
      PropertyDescriptor _columnName = new PropertyDescriptor( "columnName", beanClass, "getColumnName", "setColumnName" );
      _columnName.setDisplayName( "columnName" );
      _columnName.setShortDescription( "columnName" );
      PropertyDescriptor _listColumnName = new PropertyDescriptor( "listColumnName", beanClass, "getListColumnName", "setListColumnName" );
      _listColumnName.setDisplayName( "listColumnName" );
      _listColumnName.setShortDescription( "Column visible in dropdown list" );
      PropertyDescriptor _listValueColumnName = new PropertyDescriptor( "listValueColumnName", beanClass, "getListValueColumnName", "setListValueColumnName" );
      _listValueColumnName.setDisplayName( "listValueColumnName" );
      _listValueColumnName.setShortDescription( "Column in dropdown list holding the value of interest" );
      PropertyDescriptor _listObjectModel = new PropertyDescriptor( "listObjectModel", beanClass, "getListObjectModel", "setListObjectModel" );
      _listObjectModel.setDisplayName( "listObjectModel" );
      _listObjectModel.setShortDescription( "Object model for the dropdown list" );
      PropertyDescriptor[] pds = {
        _objectModel, _columnName, _listColumnName, _listValueColumnName, _listObjectModel};
      return pds;
    }
    catch( IntrospectionException ex ) {
      ex.printStackTrace();
      return null;
    }
  }
  
  /**
   * Example: ICON_COLOR_32x32 loads "GenDDList.jpg" through SimpleBeanInfo.loadImage, which reads
   * it as a resource relative to this class; ICON_MONO_16x16 returns null.
   */
  public Image getIcon( int iconKind ) {
    switch( iconKind ) {
      case BeanInfo.ICON_COLOR_16x16:
        return iconColor16x16Filename != null ? loadImage( iconColor16x16Filename )
                                              : null;
      case BeanInfo.ICON_COLOR_32x32:
        return iconColor32x32Filename != null ? loadImage( iconColor32x32Filename )
                                              : null;
      case BeanInfo.ICON_MONO_16x16:
        return iconMono16x16Filename != null ? loadImage( iconMono16x16Filename )
                                             : null;
      case BeanInfo.ICON_MONO_32x32:
        return iconMono32x32Filename != null ? loadImage( iconMono32x32Filename )
                                             : null;
    }
    // Reached for any iconKind outside the four BeanInfo constants.
    return null;
  }
}
