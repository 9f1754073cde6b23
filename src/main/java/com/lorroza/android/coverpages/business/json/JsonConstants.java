/*
 * Collects the string keys that name fields in JSON objects, grouped by the kind of object they
 * belong to. The class holds only public constant strings, with no state or behaviour. Several
 * constants share a value, so code that matches on the string alone cannot tell them apart.
 */
package com.lorroza.android.coverpages.business.json;

/**
 * Holds no instance state; each member is a public static final String, so its value is fixed for
 * the whole program.
 */
public class JsonConstants {

    // KOBE JSON OBJECT KEYS
    public static final String ADDRESS_1 = "address1";
    public static final String ADDRESS_2 = "address2";
    public static final String CITY = "city";
    public static final String COUNTRY = "country";
    public static final String EMAIL = "email";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String LINKS = "links";
    /**
     * The key written in JSON is "organizationName", which is longer than the constant name
     * suggests.
     */
    public static final String ORGANIZATION = "organizationName";
    public static final String PHONE = "phone";
    public static final String POSTAL_CODE = "postalCode";
    public static final String STATE = "state";
    /**
     * The billing and purchased-domain jugglers write and read "websiteId" as a literal rather
     * than through this constant, so changing the value here does not change them.
     */
    public static final String WEBSITE_ID = "websiteId";

    // SITE JSON OBJECT KEYS
    public static final String HOMEPAGE = "homepage";
    public static final String FOLDER = "folder";
    public static final String TYPE = "type";
    public static final String PASSWORD_PROTECTED = "passwordProtected";
    public static final String TYPEKIT_FONTS = "typekitFonts";
    public static final String DISABLE_IMAGES = "disableImages";
    public static final String ENABLED = "enabled";

    // STATIC SITE JSON OBJECT KEYS
    public static final String IMAGE_URI_KEY = "imageUri";
    public static final String SLICE_AREA_IDENTIFIER = "sliceAreaIdentifier";
    public static final String TEXT = "text";
    public static final String TITLE = "title";
    public static final String BODY = "body";
    public static final String IS_COMPOUND_TYPE = "isCompoundType";
    public static final String CLICKTHROUGH_URL = "clickthroughUrl";
    public static final String SLICE_CONTENT_REFERENCES = "sliceContentReferences";
    /**
     * Despite the constant's name, the JSON key is "currentGallery", with no id or image suffix.
     */
    public static final String CURRENT_GALLERY_IMAGE_ID_KEY = "currentGallery";
    public static final String LABEL_KEY = "label";
    public static final String ORDERING = "ordering";
    public static final String IS_DEMO = "isDemo";
    public static final String TOP_LEFT_AVERAGE = "topLeftAverage";
    public static final String BOTTOM_LEFT_AVERAGE = "bottomLeftAverage";
    public static final String TOP_RIGHT_AVERAGE = "topRightAverage";
    public static final String BOTTOM_RIGHT_AVERAGE = "bottomRightAverage";
    public static final String CENTER_AVERAGE = "centerAverage";
    public static final String SUGGESTED_BG_COLOR = "suggestedBgColor";
    public static final String LAYOUT_IDENTIFIER = "layoutIdentifier";

    // SITE JSON OBJECT FIELDS TO BE IGNORED
    public static final String HTML = "html";
    /**
     * The site and domain jugglers still write and read "createdOn" directly, so listing it in the
     * ignored group does not stop those classes from handling it.
     */
    public static final String CREATED_ON = "createdOn";
    public static final String UPDATED_ON = "updatedOn";
    public static final String CONTENT_COLLECTION_ID = "contentCollectionId";
    public static final String STARRED = "starred";
    public static final String ABSOLUTE_TYPE = "absoluteType";
    public static final String ABSOLUTE_CONTENT = "absoluteContent";
    public static final String COLLECTION_ID = "collectionId";
    public static final String URL_ID = "urlId";

    // LOCALLY BH-GENERATED KEYS
    public static final String LOCAL_ID_KEY = "localId";
    /**
     * Has the same value as UPDATED_ON in the ignored group, so a lookup with either constant hits
     * the same JSON field.
     */
    public static final String UPDATED_ON_KEY = "updatedOn";
    public static final String CONTENT_COLLECTION = "contentCollection";
    public static final String CONTENT = "content";
    public static final String CURRENT_CONTENT = "currentContent";
    public static final String ITEM_COUNT = "itemCount";
    public static final String COLOR_DATA = "colorData";
    public static final String IS_PUBLISHED_KEY = "isPublished";
    public static final String SLIDE_KEY = "slide";
    public static final String URL_KEY = "url";
    /**
     * Duplicates URL_KEY; both resolve to "url".
     */
    public static final String URL = "url";
    public static final String DROPDOWN = "dropdown";
    /**
     * Matches the literal "id" that the site and domain jugglers use for their identifier fields.
     */
    public static final String ID_KEY = "id";
    public static final String FULL_URL = "fullUrl";
    public static final String DEFAULTED_DATA = "defaultedData";
    /**
     * The key is "tweakValues", with a singular first word, while the constant is named
     * TWEAKS_VALUES.
     */
    public static final String TWEAKS_VALUES = "tweakValues";
    public static final String TWEAKS = "tweaks";
    public static final String SLIDE_ID = "slideId";
    public static final String REVALIDATE_BEFORE = "revalidateBefore";
    public static final String SLICES_KEY = "slices";
    public static final String CONTENT_ITEM_ID = "contentItemId";
    public static final String FILTER_SETTINGS_KEY = "filterSettings";
    public static final String ITUNES_ENABLED = "iTunesEnabled";
    public static final String DELETED = "deleted";
    public static final String SYNCHRONIZING = "synchronizing";
    public static final String NAVIGATION_TITLE = "navigationTitle";
    public static final String NEW_WINDOW = "newWindow";
}
