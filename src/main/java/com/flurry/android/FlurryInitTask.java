/*
 * A Runnable that calls FlurryAgent.access$1100 with the stored context only while the agent's u_2
 * field is false, then always calls access$1700 with the context and flag.
 */
package com.flurry.android;

import android.content.Context;

final class FlurryInitTask
implements Runnable{
	private boolean flag;
	private Context context;
	private FlurryAgent agent;
	
	FlurryInitTask(FlurryAgent flurryAgent, Context context, boolean flag)
	{
		this.agent = flurryAgent;
		this.context = context;
		this.flag = flag;
	}

	@Override
	public final void run()
	{
		if (!this.agent.u_2)
		{
			FlurryAgent.access$1100(this.agent, this.context);
		}
		FlurryAgent.access$1700(this.agent, this.context, this.flag);
	}
}
