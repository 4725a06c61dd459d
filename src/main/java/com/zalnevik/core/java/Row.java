package com.zalnevik.core.java;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration row
 * 
 *
 */
public class Row {
		/**
		 * Keys in left-to-right order; layout() and the resize loops walk this list by index.
		 */
		List<KeyWrapper> keyList = new ArrayList<>();
		int width = 0;
		int index = -1;
		/**
		 * @param index shouldn't be -1 hopefully
		 * @param keyList
		 */
		public Row(int index, List<KeyWrapper> keyList) {
			// The list is kept by reference, so width is the sum of the key widths at construction
			// time.
			this.index = index;
			this.keyList = keyList;
			width = calcWidth();
		}
		int size(){
			return keyList.size();
		}
		KeyWrapper get(int index) throws IndexOutOfBoundsException{
			return keyList.get(index);
		}
		public List<KeyWrapper> getKeys(){
			return keyList;
		}
		void setWidth(int width){
			this.width = width;
		}
		public int getWidth(){
			return width;
		}
		
		/**
		 * Sets the width of all keys in the row.
		 * This will cause all keys in the row to also update their {@link KeyWrapper#setWidthFromMode()} 
		 * @param allowsDifferentSizedKeys
		 * @param options
		 */
		void resize(boolean allowsDifferentSizedKeys, IOptions options){
			// Here each key first takes its mode width, then the total is pushed up or down to the
			// row width.
			if (allowsDifferentSizedKeys){
				for (KeyWrapper key : keyList){
					key.setWidthFromMode();
				}
				int currentWidth = calcWidth();
				if (this.width>currentWidth){
					increaseWidth(currentWidth, this.width);
				} else if (this.width<currentWidth){
					decreaseWidth(currentWidth, this.width);
				}
			} else {
				int nonResizableWidth = 0;
				int unresizables = 0;
				for (KeyWrapper key : keyList){
					if (!key.isResizable()){
						nonResizableWidth += key.getWidth();
						unresizables++;
					}
				}
				// Divides the width left after fixed keys among resizable keys; throws
				// ArithmeticException if every key is fixed. Example: 100 left over 3 keys gives
				// 34, 33, 33.
				int avg = (this.width - nonResizableWidth)/(keyList.size()-unresizables);
				int remainder = (this.width - nonResizableWidth) % (keyList.size()-unresizables);
				for (KeyWrapper key : keyList){
					if (!key.isResizable()){
					} else if (remainder>0){
						key.setWidth(avg+1);
						remainder--;
					} else{
						key.setWidth(avg);
					}
				}
			}
			layout();
		}
	
		/**
		 * Updates the position of a keys x value based on its neighbors.
		 * Starts with the first key.
		 */
		public void layout(){
			// Throws on an empty row; the first key's x is kept and every later x is derived from
			// it.
			KeyWrapper key = keyList.get(0);
			int rightHalfOfGap = key.getRightHorizontalGap();
			int leftHalfOfGap = key.getLeftHorizontalGap();
			// Each gap between two keys is the right gap of the left key plus the left gap of the
			// right key.
			int x = key.getKey().getX() + key.getWidth() + rightHalfOfGap; //this should be 0 or padding
			for (int i=1;i<keyList.size();i++){
				KeyWrapper key1 = keyList.get(i);
				leftHalfOfGap = key1.getLeftHorizontalGap();
				x += leftHalfOfGap;
				key1.getKey().setX(x);
				rightHalfOfGap = key1.getRightHorizontalGap();
				x = x + key1.getWidth() + rightHalfOfGap;
			}
		}
		
		/**
		 * Decreases width to a more appropriate width.
		 * If a particular key cannot be decreased, start again and decrease by 1 increments
		 * @param from
		 * @param to
		 */
		void decreaseWidth(int from, int to){
			int index = 0; /** first key in the row **/
			int const_keys = keyList.size();
			int const_count = 0;
			int likelyCount = 0;
			/*Calculate the number of keys that are likely to change width*/
			for (KeyWrapper key : keyList){
				if (key.isLikely()){
					likelyCount++;
				}
			}
			// Integer division by the likely-key count; throws ArithmeticException if no key is
			// likely.
			int decrement = (from - to)/likelyCount;
			for (KeyWrapper key : keyList){
				if (key.isLikely()){
					// A key that would fall to or below its minimum is clamped there, and only the
					// width it really gave up is subtracted.
					if (key.getWidth()-decrement>key.getMinWidth()){
						key.setWidth(key.getWidth()-decrement);
						from -= decrement;
					} else {
						from -= key.getWidth() - key.getMinWidth();
						key.setWidth(key.getMinWidth());
					}
				}
			}			
			// Walks the keys one pixel at a time; stops when a full pass finds no likely key that
			// can shrink.
			while (from>to && const_count<const_keys){
				KeyWrapper key = keyList.get(index);
				if (key.isLikely() && key.canDecrementWidth()){
					key.decrementWidth();
					from--;
				} else {
					const_count++;
				}
				index++;
				// A completed pass that shrank at least one key starts over from the first key.
				if (index==const_keys && const_count < const_keys){
					index = const_count = 0;
				}
			}
		}
		
		/**
		 * Increases width to a more appropriate width.
		 * If a particular key cannot be increased, start again and increase all widths by 1px;
		 * @param from
		 * @param to
		 */
		void increaseWidth(int from, int to){
			int index = 0; /** first key in the row **/
			int const_keys = keyList.size();
			int const_count = 0;
			int unlikelyCount = 0;
			for (KeyWrapper key : keyList){
				if (!key.isLikely()){
					unlikelyCount++;
				}
			}
			/*Check to make sure all keys aren't likely.
			 * If all keys are likely, increase their size equally
			 */
			const_count = unlikelyCount == 0 ? const_keys : unlikelyCount; //reuse this variable. const_count will change later
			int increment = (to - from)/const_count;
			for (KeyWrapper key : keyList){
				if (!key.isLikely() || unlikelyCount == 0){
						key.setWidth(key.getWidth()+increment);
						from += increment;
				}
			}
			
			const_count = 0;
			// Gives one pixel per eligible key, cycling through the row until the target is met;
			// no key maximum is checked.
			while (from<to){
				KeyWrapper key = keyList.get(index);
				if (!key.isLikely() || unlikelyCount == 0) {
					key.incrementWidth();
					from++;
				}
				index++;
				if (index==const_keys){
					index = 0;
				}
			}
		}
		/**
		 * Add up all the key widths, the widths bound to the row width
		 * @return
		 */
		int calcWidth(){
			int width = 0;
			for (KeyWrapper key: keyList){
				width += key.getWidth();
			}
			return width;
		}
		
		/**
		 * Checks for any key widths that have been modified
		 * @return
		 */
		boolean isModified(){
			for (KeyWrapper key : keyList){
				if (key.isModified()){
					return true;
				}
			}
			return false;
		}
		
		@Override
		public String toString(){
			return "Row["+"index "+index+", size "+this.size()+"]";
		}
	};
