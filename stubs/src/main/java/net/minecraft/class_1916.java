// Stand-in for the game's MerchantOffers (a merchant's list of offers), written from the mod's calls.
package net.minecraft;

import java.util.ArrayList;

public class class_1916 extends ArrayList<class_1914> {
}
