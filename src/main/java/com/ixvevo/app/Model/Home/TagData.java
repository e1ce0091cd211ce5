/*
 * Holds the first and second lists of ClassTag search tags.
 */
package com.ixvevo.app.Model.Home;

import java.util.List;

public class TagData {
    public List<ClassTag> firstTagSearchList;
    public List<ClassTag> secondTagSearchList;
}
