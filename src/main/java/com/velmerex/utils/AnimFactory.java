/*
 * Picks a random pair of activity transition animations from one fixed table and applies it to an
 * activity. A static block fills the list once, when the class is first used. The three methods
 * then read it by position: SetClickAnim draws from indices 0 to 56, SetFromRightSlideAnim from 58
 * to 77, and SetFromLeftSlideAnim from 78 to 96. Each chosen pair goes to
 * overridePendingTransition, so callers invoke these methods right after the startActivity or
 * finish call whose transition they should change.
 */
package com.velmerex.utils;

import android.app.Activity;

import com.example.waterconn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 随机布局缓慢 为动画效果
 *
 */
public class AnimFactory {

	/**
	 * Each element holds two animation resource ids, in the argument order of
	 * overridePendingTransition: element 0 is the enter animation for the incoming activity and
	 * element 1 the exit animation for the outgoing one. The methods select by fixed index ranges,
	 * so adding, removing or reordering an element shifts which pairs every range covers, and the
	 * offsets in the methods must be changed to match.
	 */
	static List<int[]> randomAnims;
	static {
		// Filled once here and never added to by this class, so it holds 98 pairs, indices 0 to
		// 97.
		randomAnims=new ArrayList<int[]>();
		
		// Index 0, the lowest index SetClickAnim can pick.
		randomAnims.add(new int[]{R.anim.anim_expand_right_below,R.anim.anim_shrinkage_left_below});
		randomAnims.add(new int[]{R.anim.anim_expand_right_above,R.anim.anim_shrinkage_left_above});
		randomAnims.add(new int[]{R.anim.choose_time_anim_in,R.anim.choose_time_anim_out});
		// The same pair is added again at index 7, so within the click range it is twice as likely
		// to be drawn as a pair listed once. The right-in, left-out pair at indices 11 and 15
		// behaves the same way.
		randomAnims.add(new int[]{R.anim.anim_left_in,R.anim.anim_right_out});
		randomAnims.add(new int[]{R.anim.anim_left_in,R.anim.anim_shrinkage_right_above});
		randomAnims.add(new int[]{R.anim.anim_left_in,R.anim.anim_shrinkage_right_below});
		randomAnims.add(new int[]{R.anim.anim_left_in,R.anim.anim_fade_out});
		randomAnims.add(new int[]{R.anim.anim_left_in,R.anim.anim_right_out});
		randomAnims.add(new int[]{R.anim.anim_left_in,R.anim.anim_unstretch_right});
		randomAnims.add(new int[]{R.anim.anim_expand_left_above,R.anim.anim_shrinkage_right_above});
		randomAnims.add(new int[]{R.anim.anim_expand_left_below,R.anim.anim_shrinkage_right_below});
		//----------------右进左出
		
		randomAnims.add(new int[]{R.anim.anim_right_in,R.anim.anim_left_out});
		randomAnims.add(new int[]{R.anim.anim_right_in,R.anim.anim_shrinkage_left_above});
		randomAnims.add(new int[]{R.anim.anim_right_in,R.anim.anim_shrinkage_left_below});
		randomAnims.add(new int[]{R.anim.anim_right_in,R.anim.anim_fade_out});
		randomAnims.add(new int[]{R.anim.anim_right_in,R.anim.anim_left_out});
		randomAnims.add(new int[]{R.anim.anim_right_in,R.anim.anim_unstretch_left});
		//-----------------------
		randomAnims.add(new int[]{R.anim.anim_stretch_left,R.anim.anim_shrinkage_right_above});
		randomAnims.add(new int[]{R.anim.anim_stretch_left,R.anim.anim_shrinkage_right_below});
		randomAnims.add(new int[]{R.anim.anim_stretch_left,R.anim.anim_right_out});
		randomAnims.add(new int[]{R.anim.anim_stretch_left,R.anim.anim_unstretch_right});
		//-----------------------
		randomAnims.add(new int[]{R.anim.anim_stretch_right,R.anim.anim_shrinkage_left_above});
		randomAnims.add(new int[]{R.anim.anim_stretch_right,R.anim.anim_shrinkage_left_below});
		randomAnims.add(new int[]{R.anim.anim_stretch_right,R.anim.anim_left_out});
		randomAnims.add(new int[]{R.anim.anim_stretch_right,R.anim.anim_unstretch_left});
		//------------------------
		randomAnims.add(new int[]{R.anim.anim_p_asymptotic,R.anim.anim_p_away});
		randomAnims.add(new int[]{R.anim.anim_p_asymptotic,R.anim.anim_expand_without});
		//----------------------------
		randomAnims.add(new int[]{R.anim.anim_p_asymptotic,R.anim.anim_fade_out});
		
		randomAnims.add(new int[]{R.anim.anim_p_asymptotic,R.anim.anim_shrinkage_left_above});
		randomAnims.add(new int[]{R.anim.anim_p_asymptotic,R.anim.anim_shrinkage_left_below});
		randomAnims.add(new int[]{R.anim.anim_p_asymptotic,R.anim.anim_shrinkage_right_above});
		randomAnims.add(new int[]{R.anim.anim_p_asymptotic,R.anim.anim_shrinkage_right_below});
		
		randomAnims.add(new int[]{R.anim.anim_expand_within,R.anim.anim_fade_out});
		
		randomAnims.add(new int[]{R.anim.anim_fade_in,R.anim.anim_fade_out});
		randomAnims.add(new int[]{R.anim.anim_fade_in,R.anim.anim_shrinkage_left_above});
		randomAnims.add(new int[]{R.anim.anim_fade_in,R.anim.anim_shrinkage_left_below});
		randomAnims.add(new int[]{R.anim.anim_fade_in,R.anim.anim_shrinkage_right_above});
		randomAnims.add(new int[]{R.anim.anim_fade_in,R.anim.anim_shrinkage_right_below});
		randomAnims.add(new int[]{R.anim.anim_fade_in,R.anim.anim_p_away});
		randomAnims.add(new int[]{R.anim.anim_fade_in,R.anim.anim_shrinkage_without});
		randomAnims.add(new int[]{R.anim.anim_fade_in,R.anim.anim_shrinkage_within});
		
		randomAnims.add(new int[]{R.anim.anim_expand_within,R.anim.anim_shrinkage_right_below});
		randomAnims.add(new int[]{R.anim.anim_expand_within,R.anim.anim_shrinkage_right_above});
		randomAnims.add(new int[]{R.anim.anim_expand_within,R.anim.anim_shrinkage_left_below});
		randomAnims.add(new int[]{R.anim.anim_expand_within,R.anim.anim_shrinkage_left_above});
		randomAnims.add(new int[]{R.anim.anim_expand_within,R.anim.anim_left_out});
		randomAnims.add(new int[]{R.anim.anim_expand_within,R.anim.anim_right_out});
		randomAnims.add(new int[]{R.anim.anim_expand_within,R.anim.anim_unstretch_left});
		randomAnims.add(new int[]{R.anim.anim_expand_within,R.anim.anim_unstretch_right});
		
		randomAnims.add(new int[]{R.anim.anim_shrinkage_within,R.anim.anim_shrinkage_right_below});
		randomAnims.add(new int[]{R.anim.anim_shrinkage_within,R.anim.anim_shrinkage_right_above});
		randomAnims.add(new int[]{R.anim.anim_shrinkage_within,R.anim.anim_shrinkage_left_below});
		randomAnims.add(new int[]{R.anim.anim_shrinkage_within,R.anim.anim_shrinkage_left_above});
		randomAnims.add(new int[]{R.anim.anim_shrinkage_within,R.anim.anim_left_out});
		randomAnims.add(new int[]{R.anim.anim_shrinkage_within,R.anim.anim_right_out});
		randomAnims.add(new int[]{R.anim.anim_shrinkage_within,R.anim.anim_unstretch_left});
		// Index 56, the highest index SetClickAnim can reach, because its random value is
		// truncated from below 57.
		randomAnims.add(new int[]{R.anim.anim_shrinkage_within,R.anim.anim_unstretch_right});
		
		//-----------------
		randomAnims.add(new int[]{R.anim.anim_fade_in,R.anim.anim_left_out_rotate_aph});
		
		// Index 58, the lowest index SetFromRightSlideAnim can pick. Its 20-entry range runs
		// through index 77, the stretch-left, rotate-out pair just after the next divider.
		randomAnims.add(new int[]{R.anim.anim_fade_in,R.anim.anim_left_out});
		randomAnims.add(new int[]{R.anim.anim_fade_in,R.anim.anim_unstretch_left});
		randomAnims.add(new int[]{R.anim.anim_right_in_rotate_aph,R.anim.anim_left_out_rotate_aph});
		randomAnims.add(new int[]{R.anim.anim_right_in_rotate_aph,R.anim.anim_left_out});
		randomAnims.add(new int[]{R.anim.anim_right_in_rotate_aph,R.anim.anim_fade_out});
		randomAnims.add(new int[]{R.anim.anim_right_in,R.anim.anim_left_out_rotate_aph});
		randomAnims.add(new int[]{R.anim.anim_stretch_right,R.anim.anim_left_out_rotate_aph});
		// Indices 65 and 66 repeat the pairs stored at indices 0 and 1. Here they fall inside the
		// range SetFromRightSlideAnim draws from, not the click range.
		randomAnims.add(new int[]{R.anim.anim_expand_right_below,R.anim.anim_shrinkage_left_below});
		
		randomAnims.add(new int[]{R.anim.anim_expand_right_above,R.anim.anim_shrinkage_left_above});
		
		randomAnims.add(new int[]{R.anim.anim_right_in,R.anim.anim_left_out});
		randomAnims.add(new int[]{R.anim.anim_right_in,R.anim.anim_shrinkage_left_above});
		randomAnims.add(new int[]{R.anim.anim_right_in,R.anim.anim_shrinkage_left_below});
		randomAnims.add(new int[]{R.anim.anim_right_in,R.anim.anim_fade_out});
		randomAnims.add(new int[]{R.anim.anim_right_in,R.anim.anim_left_out});
		randomAnims.add(new int[]{R.anim.anim_right_in,R.anim.anim_unstretch_left});
		
		randomAnims.add(new int[]{R.anim.anim_stretch_right,R.anim.anim_shrinkage_left_below});
		randomAnims.add(new int[]{R.anim.anim_stretch_right,R.anim.anim_shrinkage_left_above});
		randomAnims.add(new int[]{R.anim.anim_stretch_right,R.anim.anim_left_out});
		randomAnims.add(new int[]{R.anim.anim_stretch_right,R.anim.anim_unstretch_left});
		
		//---------------------
		randomAnims.add(new int[]{R.anim.anim_stretch_left,R.anim.anim_right_out_rotate_aph});
		
		// Index 78, the lowest index SetFromLeftSlideAnim can pick. Its 19-entry range ends at
		// index 96, the left-in, fade-out pair near the end of the list.
		randomAnims.add(new int[]{R.anim.anim_fade_in,R.anim.anim_right_out_rotate_aph});
		randomAnims.add(new int[]{R.anim.anim_fade_in,R.anim.anim_right_out});
		randomAnims.add(new int[]{R.anim.anim_fade_in,R.anim.anim_unstretch_right});
		randomAnims.add(new int[]{R.anim.anim_left_in_rotate_aph,R.anim.anim_right_out_rotate_aph});
		randomAnims.add(new int[]{R.anim.anim_left_in_rotate_aph,R.anim.anim_right_out});
		randomAnims.add(new int[]{R.anim.anim_left_in,R.anim.anim_right_out_rotate_aph});
		randomAnims.add(new int[]{R.anim.anim_left_in_rotate_aph,R.anim.anim_unstretch_right});
		randomAnims.add(new int[]{R.anim.anim_left_in_rotate_aph,R.anim.anim_fade_out});
		
		randomAnims.add(new int[]{R.anim.anim_stretch_left,R.anim.anim_shrinkage_right_above});
		randomAnims.add(new int[]{R.anim.anim_stretch_left,R.anim.anim_shrinkage_right_below});
		randomAnims.add(new int[]{R.anim.anim_stretch_left,R.anim.anim_right_out});
		randomAnims.add(new int[]{R.anim.anim_stretch_left,R.anim.anim_unstretch_right});
		
		randomAnims.add(new int[]{R.anim.anim_expand_left_above,R.anim.anim_shrinkage_right_above});
		randomAnims.add(new int[]{R.anim.anim_expand_left_below,R.anim.anim_shrinkage_right_below});
		
		// Indices 92 to 96 all pair anim_left_in with a rightward or fading exit. They are the top
		// of the SetFromLeftSlideAnim range.
		randomAnims.add(new int[]{R.anim.anim_left_in,R.anim.anim_unstretch_right});
		randomAnims.add(new int[]{R.anim.anim_left_in,R.anim.anim_right_out});
		randomAnims.add(new int[]{R.anim.anim_left_in,R.anim.anim_shrinkage_right_above});
		randomAnims.add(new int[]{R.anim.anim_left_in,R.anim.anim_shrinkage_right_below});
		randomAnims.add(new int[]{R.anim.anim_left_in,R.anim.anim_fade_out});
		randomAnims.add(new int[]{R.anim.anim_left_in,R.anim.anim_right_out});
	}

	/**
	 * 点击策略
	 * @param activity
	 */
	public static void SetClickAnim(Activity activity) {
		// Math.random() returns a value in [0, 1), so multiplying by 57 and truncating with the
		// int cast yields 0 to 56. For example, 0.999 gives 56.94, which becomes 56.
		int randomInt = (int) ((Math.random() * 57));//0~56
		int[] myanim = randomAnims.get(randomInt);
		// The platform applies these ids to the transition just started by startActivity or
		// finish, so this call has to follow that call directly.
		activity.overridePendingTransition(myanim[0], myanim[1]);
	}
	/**
	 * 向右 滑动
	 * @param activity
	 */
	public static void SetFromLeftSlideAnim(Activity activity) {
		// The multiply runs before the add, so the value lies in [78, 97) and truncates to 78
		// through 96. A random value of 0.5 gives 9.5 + 78 = 87.5, which becomes index 87.
		int randomInt = (int) ((Math.random() * 19+78));//78~96
		int[] myanim = randomAnims.get(randomInt);
		activity.overridePendingTransition(myanim[0], myanim[1]);
	}
	/**
	 * 向左 滑动
	 * @param activity
	 */
	public static void SetFromRightSlideAnim(Activity activity) {
		// Gives indices 58 to 77: 0.25 * 20 + 58 = 63, while values just under 1 give about 77.99,
		// truncated to 77.
		int randomInt =(int) (Math.random() * 20 +58);//58~77
		int[] myanim = randomAnims.get(randomInt);
		activity.overridePendingTransition(myanim[0], myanim[1]);
	}
}
