/*
 * Shared constants for module playback and conversion: note and table limits, per-track command
 * flags and effect numbers.
 */
package com.bridetro.audio.modplayer;

import com.bridetro.audio.AudioConstants;

public interface ModConstants extends AudioConstants
{
	/**
	 * NOTE_OFF equals NUM_NOTES, one past the last note index.
	 */
	int NOTE_OFF = 96;
	int NUM_NOTES = 96;
	int MAX_TRACKS = 128;
	int MAX_SAMPLES = 128;
	int MIDCRATE = 8363;

	/**
	 * Bits 0-4 (CMD_MASK, CMD_LENGTH bits wide) mark which operand bytes follow a track entry.
	 * Song.writeSongData reads them in this order: note, instrument, volume, volume effect,
	 * effect.
	 */
	int CMD_NOTE				= 1;
	int CMD_INST				= 2;
	int CMD_VOLUME				= 4;
	int CMD_EFFECT				= 8;
	int CMD_VEFFECT				= 16;
	int CMD_MASK				= 31;
	int CMD_LENGTH				= 5;
	/**
	 * Bits 5-13 make up CMD_CONT_MASK. writeSongData stores them shifted down by 5 in
	 * CMD_CONT_LENGTH (9) bits, and only when at least one of them is set.
	 */
	int CMD_CONT_VOLUME_SLIDE	= 0x20;
	int CMD_CONT_PORTA			= 0x40;
	int CMD_CONT_VIBRATO		= 0x80;
	int CMD_CONT_ARPEGGIO		= 0x100;
	int CMD_CONT_RETRIG			= 0x200;
	int CMD_CONT_PAN_SLIDE		= 0x400;
	int CMD_CONT_TREMOLO		= 0x800;
	int CMD_CONT_GLOBAL_VOLUME_SLIDE	= 0x1000;
	int CMD_CONT_MULTI_RETRIG	= 0x2000;
	int CMD_CONT_MASK			= 0x3fe0;
	int CMD_CONT_LENGTH			= 9;


	int EFF_ARPEGGIO			= 0;
	int EFF_PORT_UP				= 1;
	int EFF_PORT_DOWN			= 2;
	int EFF_PORT_TO				= 3;
	int EFF_VIBRATO				= 4;
	int EFF_VOLUME_SLIDE		= 5;
	int EFF_TREMOLO				= 6;
	int EFF_SET_PAN				= 7;
	int EFF_SET_OFFSET			= 8;
	int EFF_POS_JUMP			= 9;
	int EFF_ORDER_JUMP			= 10;
	int EFF_PATTERN_BREAK		= 11;
	int EFF_SET_SPEED			= 12;
	int EFF_FINE_PORT_UP		= 13;
	int EFF_FINE_PORT_DOWN		= 14;
	int EFF_FINE_VOLUME_SLIDE	= 15;
	int EFF_SET_VIBRATO_CONTROL = 16;
	int EFF_SET_TREMOLO_CONTROL = 17;
	int EFF_SET_GLISS_CONTROL	= 18;
	int EFF_PAN_SLIDE			= 19;
	int EFF_SET_FINETUNE		= 20;
	int EFF_SET_PATTERN_LOOP	= 21;
	int EFF_RETRIG				= 22;
	int EFF_MULTI_RETRIG		= 23;
	int EFF_NOTE_CUT			= 24;
	int EFF_NOTE_DELAY			= 25;
	int EFF_PATTERN_DELAY		= 26;
	int EFF_SET_GLOBAL_VOLUME	= 27;
	int EFF_GLOBAL_VOLUME_SLIDE	= 28;
	int EFF_TREMOR				= 29;
	int EFF_EXTRA_FINE_PORT_UP	= 30;
	int EFF_EXTRA_FINE_PORT_DOWN= 31;
	int EFF_SET_ENV_POSITION	= 32;

}
