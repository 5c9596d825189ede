/*
 * Lists the sprite kinds, each carrying one or more image ids with the first kept in firstId, so
 * every constant must pass at least one id.
 */
package com.norvezo.sanca.sprite;

public enum SpriteType {
  life(178),
  fishrainbow1(157),
  fishrainbow2(158),
  fishrainbow3(159),
  shell(220),
  shell2(221),
  growup(210),
  absorb(198, 199, 200, 201, 202, 203, 204),
  bonefish(609, 360, 361, 362, 363, 364, 365, 366, 367, 368, 369, 370, 205, 206, 207, 208, 209, 610, 611),
  rainbow(211, 212, 213, 214, 215, 216, 217, 218, 219),
  call(612, 613, 614, 615, 616, 617, 618),
  freeze(627);

  public int[] ids;
  public int firstId;

  SpriteType(int... spriteIds) {
    this.ids = spriteIds;
    this.firstId = this.ids[0];
  }

}
