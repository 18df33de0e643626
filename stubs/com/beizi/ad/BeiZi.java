// Stand-in for the Beizi ad SDK (not served): presence only.
package com.beizi.ad;

public class BeiZi {
}
