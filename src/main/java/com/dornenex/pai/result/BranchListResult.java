/*
 * Holds only a raw List of BranchVo, since parseBranchList reads a bare array with no status
 * fields.
 */
package com.dornenex.pai.result;

import java.util.List;

public class BranchListResult {
	public List branchList;
}
