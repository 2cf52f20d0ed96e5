/*
 * Holds lines of text in memory and mirrors them to one file. load replaces the list with the
 * file's lines, or leaves it empty if the file is missing. add changes only memory until save
 * writes every value back.
 */
package me.SellaLix.GameTips;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;

public class ListStore
{

	private File file;
	private ArrayList<String> values = new ArrayList<String>();

	public ListStore(File file) {
		this.file = file;
	}

	public void load() {
		this.values.clear();
		try {
			if (this.file.exists()) {
				this.values.addAll(Files.readAllLines(this.file.toPath()));
			}
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save() {
		try {
			Files.write(this.file.toPath(), this.values);
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void add(String value) {
		this.values.add(value);
	}

	/**
	 * Returns the live list, so a caller's edits change what save writes.
	 */
	public ArrayList<String> getValues() {
		return this.values;
	}
}
