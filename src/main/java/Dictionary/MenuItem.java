/*
 * Keeps one shared table of menu images and one shared terms-of-use text, both filled by
 * loadImages, which must run before images are read. Until then every slot is null and termsText
 * is null. Each MenuItem pairs a numeric id with a label string. The id also serves as the index
 * into the image table, so getImage returns the picture loaded for that number. The terms text and
 * labels use the pilcrow character as a line mark; getLabel turns it into '|' for one-line
 * display.
 */
package Dictionary;

import javax.microedition.lcdui.Image;

public final class MenuItem
{
/**
 * Sixteen slots; the load loop starts at 1, so slot 0 is never filled and stays null.
 */
private static Image[] images = new Image[16];
/**
 * The same character that TextPager treats as a forced line break (kind 2).
 */
private static String separator = "\u00b6";
/**
 * Stays null if loadImages fails on an image, because the exception skips both assignments below.
 */
public static String termsText;
private int id;
private String text;
/**
 * Loads the numbered PNG resources into the shared table, then builds the terms text. The screen
 * is used only to report a failure.
 */
public static void loadImages(DictionaryScreen screen)
{
    try
    {
        for (int i = 1; i < images.length; i++)
        {
            if (!(i >= 40 && i <= 62))
            {
                // Resource names are padded to two digits, e.g. i = 7 loads "/07.png" and i = 12
                // loads "/12.png".
                if (i <= 9)
                {
                    images[i] = Image.createImage("/0" + i + ".png");
                }
                else
                {
                    images[i] = Image.createImage("/" + i + ".png");
                }
            }
        }
        termsText = "";
        // Each separator becomes a forced line end when TextPager wraps this text. The leading
        // separator sits at index 0, so the first wrapped line is empty, and each doubled
        // separator adds a blank line between paragraphs.
        termsText = separator + "Terms of use:" + separator + "Before using please read carefully the following conditions and terms of use. By installation, download, copying or using the product, you agree with following terms." + separator + "Agreement with the end user of the application software. This agreement on the use of the Software (hereafter also referred to as the \"Agreement\") concluded between Sample Apps Ltd. " + separator + "(hereafter also referred to as \"Provider\") and you, an individual, (hereafter also referred to as \"end user\") entitles you to use the Software defined in meaning of Article 1 of this Agreement." + separator + "This is not a sales contract, but an agreement on the rights of the end user that provides end user with licence to use the software under terms and conditions defined by law and this agreement. " + separator + "The provider remains the owner of copy of this software." + separator + separator + "By clicking \"Ok\", \"Yes\", \"I agree\" or other confirming button when installing, downloading, copying or using of Software you express your approval to the terms and conditions of this Agreement. " + separator + "If you do not agree with certain provisions of this Agreement, promptly click \"Exit\", \"No\" or (if there is no such button) exit the application. In this case you cannot and must not use the Software, to which the Agreement applies." + separator + "You agree that your use of the software is confirmation that you read this agreement, you undersood it and agreed with it and you are bounded by its provisions." + separator + separator + "1. Software in this Agreement means:" + separator + "a. a program dictionary9 (including dictionary9 and others), including all its components except elsewhere excluded parts" + separator + "b. explanatory materials related to the Software and any documentation, any description of the Software, its specification, a description of the properties, a description of control, a description " + separator + "of the operational environment in which is the software used, instructions for use or install the Software or any description of the proper use of the Software (hereafter also referred to as \"Documentation\")" + separator + separator + "2. License. Assuming you agree with this Agreement, Provider grants you a non-exclusive and non-transferable right to run software on your phone or other media that enable running. " + separator + "We welcome if you recommend this software to other people." + separator + separator + "3. Copyright. Software and all rights, especially property rights and intellectual property rights in them, are the property of Sample Apps Ltd. or its licensors. " + separator + "These rights are protected by the provisions of the legislation of the Czech Republic and international agreements and all other applicable laws of the country in which the software is used. " + separator + "The structure, organization and code of the software business secrets and confidential information of Sample Apps Ltd. or its licensors. Company Sample Apps Ltd. " + separator + "declares that it will seek all damages and loss of profit, which will be conducted by unfair competition practices and it is prepared to use legal sanctions on such conduct, even in cases of non-enterpreneurs, when they does not use the " + separator + "Software ajar to this Agreement. Vocabulary database was imported from dicts.info under gfdl licence. All rights to the Software except for rights which have been the end-user Software expressly " + separator + "granted or not in conflict with above mentioned in this Agreement, are reserved for Provider." + separator + separator + "4. Position Software. The software contains a feature that is used to purchase advanced functionality of the product. End-user declares that he understands that after purchasing this " + separator + "advanced functionality the money cannot be refunded. If the application is uninstalled or is unusable due to any other reason is it necessary to reinstall the app " + separator + "and any advanced (purchased) functionality will have to be purchased and paid for again to be enabled (if this functionality is still offered by provider, otherwise it cannot be purchased again). " + separator + "Purchased functionality cannot be transfered to other phone or different device." + separator + separator + "5. Period of validity and effectiveness of the Agreement. This agreement is valid and effective from the first day, when you agree with this, installed the software onto your mobile " + separator + "phone or take other steps to use the Software. This Agreement may be terminated at any time, so that permanently delete or destroy Software, " + separator + "any back-up copies and all related materials that come from the provider.The abolition of registration at the provider agreement is terminated." + separator + "any back-up copies and all related materials that come from the provider.The abolition of registration at the provider agreement is terminated." + separator + "End user rights automatically and immediately terminate without notice by the Provider, if end-user fails any provision of this Agreement. " + separator + "In this case, the end-user software, and any backup copies and all accompanying materials immediately delete or destroy, end-user can not dispose of the Software." + separator + separator + "6. No other liabilities. This Agreement does to providers in addition to the obligations specifically set out in this Agreement, any other commitments." + separator + separator + "7. Liabilities. Provider assumes no responsibility for damages caused to an end user or third parties directly, indirectly or accidentally as a result of or in connection with the use of this software." + separator + separator + "8. Governing Law. This Agreement shall be governed and be interpreted in accordance with the laws of the Czech Republic. End users and providers agree that the collision " + separator + "of a provision of the rule of law and the United Nations on Contracts for the International Sale of Goods shall not apply. End User expressly agrees that the solution to any disputes or claims " + separator + "under this Agreement to the provider and service towards the end user or disputes and claims relating to the application software is the Municipal Court in Brno (possibly in the first instance Regional Court in Brno), " + separator + "and both parties expressly agree with the exercise of jurisdiction by that court." + separator + separator + "If you accept these terms please continue using this app. Otherwise exit the application.";
        
    }
    catch (Exception e)
    {
        // Any exception, such as a missing resource, ends loading at that image. Slots filled
        // before it keep their images, later ones stay null, and the text is not built.
        screen.showError(" ERROR, chyba pri nacitani obrazku:" + e.toString());
    }
}
/**
 * No range check: an index outside 0..15 throws ArrayIndexOutOfBoundsException, and slot 0 or an
 * unloaded slot gives null.
 */
public static Image getImageAt(int index)
{
    return images[index];
}
/**
 * number is kept as id and later used directly as the image index.
 */
public MenuItem(int number, String item)
{
    this.id = number;
    this.text = item;
}
public final int getId()
{
    return this.id;
}
/**
 * The id must lie in 0..15, or this throws; it returns null before loadImages has filled that
 * slot.
 */
public final Image getImage()
{
    return images[this.id];
}
public final String getLabel()
{
    return this.text.replace('\u00b6', '|');
}
}
