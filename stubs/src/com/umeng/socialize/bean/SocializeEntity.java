/* Stand-in for Umeng social's SocializeEntity: the entity a sign-in listener is given back. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
